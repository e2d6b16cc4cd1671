package app.graph;

/**
 * A data provider whose values can be written.
 */
public interface DataMap extends DataProvider {
    void set(Object item, Object value);
}
