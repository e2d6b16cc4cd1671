package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Walks over a snapshot of edges: current() is the edge at the position, advance() moves on.
 */
public class Cursor {
    private final List<Edge> edges;
    private int position;

    public Cursor(Collection<Edge> edges) {
        this.edges = new ArrayList<>(edges);
    }

    public boolean hasMore() {
        return position < edges.size();
    }

    public void advance() {
        position++;
    }

    public Edge current() {
        return edges.get(position);
    }
}
