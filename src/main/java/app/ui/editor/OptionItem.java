package app.ui.editor;

import java.util.HashMap;
import java.util.Map;

/**
 * One option: a key with a typed value and attributes such as MIN_VALUE.
 */
public class OptionItem {
    private final String name;
    private Object value;
    private final Map<Object, Object> attributes = new HashMap<>();

    public OptionItem(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setAttribute(Object key, Object value) {
        attributes.put(key, value);
    }
}
