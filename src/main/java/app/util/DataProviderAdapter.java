package app.util;

import app.graph.DataProvider;

/**
 * Base of data providers that answer only some kinds of value; the others are unsupported.
 */
public class DataProviderAdapter implements DataProvider {
    public Object get(Object item) {
        throw new UnsupportedOperationException();
    }

    public boolean getBool(Object item) {
        throw new UnsupportedOperationException();
    }
}
