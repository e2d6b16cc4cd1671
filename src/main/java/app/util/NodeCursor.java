package app.util;

import app.graph.Node;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Walks over a snapshot of nodes: node() is the node at the position, next() moves on.
 */
public class NodeCursor {
    private final List<Node> nodes;
    private int position;

    public NodeCursor(Collection<Node> nodes) {
        this.nodes = new ArrayList<>(nodes);
    }

    public boolean ok() {
        return position < nodes.size();
    }

    public Node node() {
        return nodes.get(position);
    }

    public void next() {
        position++;
    }
}
