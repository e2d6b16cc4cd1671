package app.graph;

/**
 * A readable and writable map of values per node.
 */
public interface NodeMap extends DataMap {
    void setDouble(Object node, double value);
}
