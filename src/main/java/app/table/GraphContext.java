package app.table;

import app.graph.Node;

/**
 * A node of a document as the view tools see it: the node with its box.
 */
public class GraphContext {
    /**
     * Guard; stays false.
     */
    public static boolean flag;

    private final DocumentHandle graph;
    private final Node node;

    GraphContext(DocumentHandle graph, Node node) {
        this.graph = graph;
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    public double getX() {
        return graph.getX(node);
    }

    public double getY() {
        return graph.getY(node);
    }

    public double getWidth() {
        return graph.getWidth(node);
    }

    public double getHeight() {
        return graph.getHeight(node);
    }

    /**
     * Whether the node is selected.
     */
    public boolean getRow() {
        return graph.isSelected(node);
    }
}
