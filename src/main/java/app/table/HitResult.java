package app.table;

import app.graph.Node;

/**
 * What lies under a point of the view.
 */
class HitResult {
    private final Node node;

    HitResult(Node node) {
        this.node = node;
    }

    /**
     * The topmost node under the point, or null.
     */
    Node getNode() {
        return node;
    }
}
