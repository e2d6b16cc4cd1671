package a.h.b.b;

import java.util.HashMap;
import java.util.Map;

/**
 * The creation properties of the node or edge being read: its realizer and whether it is a group
 * or a folder node.
 */
public class CreationProperties {
    private final Map<String, Object> values = new HashMap<>();

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
