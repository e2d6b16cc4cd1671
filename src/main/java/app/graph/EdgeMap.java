package app.graph;

/**
 * A readable and writable map of values per edge.
 */
public interface EdgeMap extends DataMap {
}
