package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * An int for each key; 0 for a key without one.
 */
public class IndexMap {
    private final Map<Object, Integer> values = new HashMap<>();

    public void put(Object key, int value) {
        values.put(key, value);
    }

    public int getInt(Object key) {
        return values.getOrDefault(key, 0);
    }
}
