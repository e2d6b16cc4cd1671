package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Walks over a snapshot of nodes: next() gives the node at the position without moving,
 * advance() moves on.
 */
public class NodeCursor {
    private final List<Node> nodes;
    private int position;

    public NodeCursor(Collection<Node> nodes) {
        this.nodes = new ArrayList<>(nodes);
    }

    public boolean hasMore() {
        return position < nodes.size();
    }

    public Node next() {
        return nodes.get(position);
    }

    public void advance() {
        position++;
    }
}
