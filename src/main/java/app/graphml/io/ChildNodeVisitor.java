package app.graphml.io;

import org.w3c.dom.Node;

/**
 * Visits the child elements of an element in turn.
 */
interface ChildNodeVisitor {
    /**
     * Visits one child; false stops the visit.
     */
    boolean visit(Node child);
}
