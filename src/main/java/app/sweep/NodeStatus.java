package app.sweep;

import app.graph.Node;

/**
 * A node's place in a chain of statuses, with its capacity entry.
 */
class NodeStatus {
    boolean fixed;
    private final Node next;
    private final CapacityEntry entry;

    NodeStatus(Node next, CapacityEntry entry, boolean fixed) {
        this.next = next;
        this.entry = entry;
        this.fixed = fixed;
    }

    /**
     * The next node of the chain, or null at its end.
     */
    Object next() {
        return next;
    }

    static CapacityEntry entryOf(NodeStatus status) {
        return status.entry;
    }
}
