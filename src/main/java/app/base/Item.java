package app.base;

/**
 * An element of a graph: a node or an edge.
 */
public interface Item {
}
