package app.util;

import app.graph.EdgeMap;

/**
 * Base of edge maps that only take values; reading one gives no value (null, false).
 */
public class DataAcceptorAdapter implements EdgeMap {
    public Object get(Object item) {
        return null;
    }

    public boolean getBool(Object item) {
        return false;
    }

    public void set(Object item, Object value) {
        throw new UnsupportedOperationException();
    }
}
