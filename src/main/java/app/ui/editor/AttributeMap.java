package app.ui.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named, ordered set of typed options in sections. Items added before the first addSection go
 * to an untitled section.
 */
public class AttributeMap {
    private final String name;
    private final Map<String, OptionItem> items = new LinkedHashMap<>();
    private final Map<Object, Object> properties = new HashMap<>();
    final List<Row> rows = new ArrayList<>();
    /**
     * The editors showing the map, registered while a dialog shows it.
     */
    final List<ItemEditor> editors = new ArrayList<>();
    /**
     * The least width of each section's editor in a dialog.
     */
    int minWidth = 360;

    public AttributeMap(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Starts a section: the items added next belong to it.
     */
    public void addSection(String title) {
        rows.add(new Row(title));
    }

    private <T extends OptionItem> T add(T item) {
        if (rows.isEmpty()) {
            rows.add(new Row(""));
        }
        rows.get(rows.size() - 1).add(item);
        items.put(item.getName(), item);
        return item;
    }

    private static OptionItem limit(OptionItem item, Number min, Number max) {
        item.setAttribute(AttributeKeys.MIN_VALUE, min);
        item.setAttribute(AttributeKeys.MAX_VALUE, max);
        return item;
    }

    public OptionItem addBool(String key, boolean value) {
        return add(new OptionItem(key, value));
    }

    public OptionItem addInt(String key, int value) {
        return add(new OptionItem(key, value));
    }

    public OptionItem addInt(String key, int value, int min, int max) {
        return limit(addInt(key, value), min, max);
    }

    public OptionItem addDouble(String key, double value) {
        return add(new OptionItem(key, value));
    }

    public OptionItem addDouble(String key, double value, double min, double max) {
        return limit(addDouble(key, value), min, max);
    }

    public OptionItem defineString(String key, String value) {
        return add(new OptionItem(key, value));
    }

    public ChoiceItem addChoice(String key, String[] values, int defaultIndex) {
        return add(new ChoiceItem(key, values, defaultIndex));
    }

    OptionItem getItem(String key) {
        OptionItem item = items.get(key);
        if (item == null) {
            throw new IllegalArgumentException("No option " + key + " in " + name);
        }
        return item;
    }

    /**
     * Sets an option's value.
     * @throws IllegalArgumentException for an unknown key, a value of another type, a value
     *         outside the option's limits or a choice that is not one of its values
     */
    public void set(String key, Object value) {
        getItem(key).setValue(value);
    }

    /**
     * The option's value, of the type of its default.
     */
    public Object get(String key) {
        return getItem(key).getValue();
    }

    public boolean getBool(String key) {
        return (Boolean) getItem(key).getValue();
    }

    public int getInt(String key) {
        return (Integer) getItem(key).getValue();
    }

    public double getDouble(String key) {
        return (Double) getItem(key).getValue();
    }

    /**
     * The option's value as text; for a choice, the chosen value.
     */
    public String getString(String key) {
        return (String) getItem(key).getValue();
    }

    /**
     * The position of a choice's chosen value among its values.
     */
    public int getEnumIndex(String key) {
        return ((ChoiceItem) getItem(key)).getIndex();
    }

    int getRowCount() {
        return rows.size();
    }

    Row getRow(int index) {
        return rows.get(index);
    }

    Object getProperty(Object key) {
        return properties.get(key);
    }

    void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    void addEditor(ItemEditor editor) {
        editors.add(editor);
    }

    void removeEditor(ItemEditor editor) {
        editors.remove(editor);
    }
}
