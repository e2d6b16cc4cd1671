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
        return range(addInt(key, value), min, max);
    }

    public OptionItem addDouble(String key, double value) {
        return add(key, value);
    }

    public OptionItem addDouble(String key, double value, double min, double max) {
        return range(addDouble(key, value), min, max);
    }

    private static OptionItem range(OptionItem item, Object min, Object max) {
        item.setAttribute(AttributeKeys.MIN_VALUE, min);
        item.setAttribute(AttributeKeys.MAX_VALUE, max);
        return item;
    }

    public OptionItem defineString(String key, String value) {
        return add(key, value);
    }

    public ChoiceItem addChoice(String key, String[] values, int index) {
        ChoiceItem item = new ChoiceItem(key, values, index);
        items.put(key, item);
        return item;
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

    /**
     * The position of a choice's value among its values.
     */
    public int getEnumIndex(String key) {
        return ((ChoiceItem) items.get(key)).indexOf(getString(key));
    }
}
