package app.util;

import app.graph.Node;
import app.group.Group;

/**
 * The group value written for the edges that share one group at one node.
 */
public class ValueResolver {
    private ValueResolver() {
    }

    /**
     * The node's id and the group's position, e.g. "3@0,15"; equal inputs give equal values.
     */
    public static Object resolve(Node node, Group group) {
        return node.id() + "@" + group;
    }
}
