package app.model;

import app.graph.Edge;
import app.graph.NodeCursor;
import app.group.Group;

/**
 * A graph whose edges tell where they meet their nodes as drawn.
 */
public interface EdgeSource {
    int edgeCount();

    NodeCursor nodes();

    /**
     * Where the edge meets its source, or Group.NONE.
     */
    Group sourceGroupOf(Edge edge);

    /**
     * Where the edge meets its target, or Group.NONE.
     */
    Group targetGroupOf(Edge edge);
}
