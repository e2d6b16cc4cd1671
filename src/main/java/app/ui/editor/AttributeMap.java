package app.ui.editor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named, ordered set of typed options.
 */
public class AttributeMap {
    private final String name;
    private final Map<String, OptionItem> items = new LinkedHashMap<>();

    public AttributeMap(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addSection(String title) {
    }

    private OptionItem add(String key, Object value) {
        OptionItem item = new OptionItem(key, value);
        items.put(key, item);
        return item;
    }

    public OptionItem addBool(String key, boolean value) {
        return add(key, value);
    }

    public OptionItem addInt(String key, int value) {
        return add(key, value);
    }

    public OptionItem addInt(String key, int value, int min, int max) {
        OptionItem item = add(key, value);
        item.setAttribute(AttributeKeys.MIN_VALUE, min);
        item.setAttribute(AttributeKeys.MAX_VALUE, max);
        return item;
    }

    public OptionItem addDouble(String key, double value) {
        return add(key, value);
    }

    public OptionItem addChoice(String key, String[] values, int index) {
        return add(key, values[index]);
    }

    public void set(String key, Object value) {
        items.get(key).setValue(value);
    }

    public boolean getBool(String key) {
        return (Boolean) items.get(key).getValue();
    }

    public int getInt(String key) {
        return (Integer) items.get(key).getValue();
    }

    public double getDouble(String key) {
        return (Double) items.get(key).getValue();
    }

    public String getString(String key) {
        return (String) items.get(key).getValue();
    }
}
