package app.graph;

/**
 * Gives a value for a graph element, such as a node or an edge.
 */
public interface DataProvider {
    Object get(Object item);

    boolean getBool(Object item);

    default double getDouble(Object item) {
        return ((Number) get(item)).doubleValue();
    }
}
