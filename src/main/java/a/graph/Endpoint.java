package a.graph;

import a.model.Element;

/**
 * A graph node as the configurable boxes see it: an end of links, in a graph.
 */
public interface Endpoint extends Element {
}
