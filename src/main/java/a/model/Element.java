package a.model;

/**
 * A graph node as the group node drawing sees it: it knows the graph it belongs to.
 */
public interface Element {
    Object getGraph();
}
