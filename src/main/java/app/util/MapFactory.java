package app.util;

import app.graph.Edge;
import app.graph.EdgeMap;

import java.util.Map;

/**
 * Edge maps over plain storage.
 */
public class MapFactory {
    private MapFactory() {
    }

    public static EdgeMap wrap(Map<Object, Object> map) {
        return new MapAdapter(map);
    }

    /**
     * A map of flags by edge index; the array must hold a slot for every edge of the graph.
     */
    public static EdgeMap wrapBits(final boolean[] bits) {
        return new EdgeMap() {
            public Object get(Object edge) {
                return getBool(edge);
            }

            public boolean getBool(Object edge) {
                return bits[((Edge) edge).index()];
            }

            public void set(Object edge, Object value) {
                bits[((Edge) edge).index()] = Boolean.TRUE.equals(value);
            }
        };
    }
}
