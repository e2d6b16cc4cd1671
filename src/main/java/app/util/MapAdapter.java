package app.util;

import app.graph.NodeMap;
import app.graph.EdgeMap;

import java.util.Map;

/**
 * A data map over a java.util.Map; writing null removes the entry.
 */
public class MapAdapter implements EdgeMap, NodeMap {
    private final Map<Object, Object> map;

    public MapAdapter(Map<Object, Object> map) {
        this.map = map;
    }

    public Object get(Object item) {
        return map.get(item);
    }

    public boolean getBool(Object item) {
        return Boolean.TRUE.equals(map.get(item));
    }

    public void set(Object item, Object value) {
        if (value == null) {
            map.remove(item);
        } else {
            map.put(item, value);
        }
    }

    public void setDouble(Object node, double value) {
        map.put(node, value);
    }
}
