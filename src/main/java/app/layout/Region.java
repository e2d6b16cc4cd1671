package app.layout;

import app.base.Cursor;
import app.base.Vertices;
import app.graph.Edge;
import app.graph.Node;

import java.util.List;

/**
 * The part of a graph that a router works on: the nodes it routes around and the edges it routes.
 */
public class Region {
    private final LayoutGraph graph;
    private final List<Node> nodes;
    private final Vertices items = new Vertices();

    public Region(LayoutGraph graph, List<Node> nodes, List<Edge> edges) {
        this.graph = graph;
        this.nodes = nodes;
        for (Edge edge : edges) {
            items.add(edge);
        }
    }

    public Cursor nodeCursor() {
        return new Cursor(nodes);
    }

    /**
     * The graph the region lies in.
     */
    public Object getContent() {
        return graph;
    }

    /**
     * The edges to route.
     */
    public Vertices getItems() {
        return items;
    }
}
