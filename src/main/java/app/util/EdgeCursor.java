package app.util;

import app.graph.Edge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Walks over a snapshot of edges: current() is the edge at the position, next() moves on.
 */
public class EdgeCursor {
    private final List<Edge> edges;
    private int position;

    public EdgeCursor(Collection<Edge> edges) {
        this.edges = new ArrayList<>(edges);
    }

    public boolean hasNext() {
        return position < edges.size();
    }

    public Edge current() {
        return edges.get(position);
    }

    public void next() {
        position++;
    }
}
