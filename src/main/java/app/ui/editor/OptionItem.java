package app.ui.editor;

import app.editor.Condition;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One option: a key with a typed value, its default, and attributes such as MIN_VALUE. The type
 * of the default (Boolean, Integer, Double, String or Color) is the type of every later value.
 */
public class OptionItem {
    /**
     * The property that holds the title of the item's group.
     */
    public static final String GROUP_KEY = "OptionItem.group";

    private final String name;
    private final Object defaultValue;
    private Object value;
    private final Map<Object, Object> attributes = new HashMap<>();
    final List<Condition> conditions = new ArrayList<>();
    OptionGroup group;
    Cell cell;

    OptionItem(String name, Object value) {
        this.name = name;
        this.defaultValue = value;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Sets the value, converted to the item's type.
     * @throws IllegalArgumentException for a value of another type or outside MIN_VALUE..MAX_VALUE
     */
    public void setValue(Object value) {
        this.value = check(value);
    }

    public void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }

    public Object getProperty(String key) {
        return attributes.get(key);
    }

    void setCell(Cell cell) {
        this.cell = cell;
    }

    /**
     * Whether every condition bound to the item and to its group holds.
     */
    boolean isEnabled() {
        return Row.allMet(conditions) && (group == null || group.isEnabled());
    }

    /**
     * The value converted to the item's type; text is parsed.
     * @throws IllegalArgumentException when it cannot be converted or lies outside the limits
     */
    Object check(Object value) {
        if (value == null) {
            throw new IllegalArgumentException(name + ": no value");
        }
        String text = value.toString().trim();
        Object result;
        if (defaultValue instanceof Integer) {
            result = value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
        } else if (defaultValue instanceof Double) {
            result = value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
        } else if (defaultValue instanceof Boolean) {
            if (!(value instanceof Boolean) && !text.equals("true") && !text.equals("false")) {
                throw new IllegalArgumentException(name + ": not a boolean: " + value);
            }
            result = Boolean.valueOf(text);
        } else if (defaultValue instanceof Color) {
            result = value instanceof Color ? value : Color.decode(text);
        } else {
            result = value.toString();
        }
        if (result instanceof Number) {
            double number = ((Number) result).doubleValue();
            Object min = attributes.get(AttributeKeys.MIN_VALUE);
            Object max = attributes.get(AttributeKeys.MAX_VALUE);
            if (min instanceof Number && number < ((Number) min).doubleValue()
                    || max instanceof Number && number > ((Number) max).doubleValue()) {
                throw new IllegalArgumentException(name + ": " + result + " is outside " + (min == null ? "" : min) + ".." + (max == null ? "" : max));
            }
        }
        return result;
    }

    /**
     * The default and the limits, as HTML for the description pane.
     */
    String getDescription() {
        StringBuilder text = new StringBuilder("Default: ").append(ItemModel.text(defaultValue));
        Object min = attributes.get(AttributeKeys.MIN_VALUE);
        Object max = attributes.get(AttributeKeys.MAX_VALUE);
        if (min != null) {
            text.append(", minimum: ").append(min);
        }
        if (max != null) {
            text.append(", maximum: ").append(max);
        }
        return text.toString();
    }
}
