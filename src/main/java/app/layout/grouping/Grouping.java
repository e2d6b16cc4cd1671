package app.layout.grouping;

import app.graph.DataProvider;
import app.graph.Node;
import app.layout.LayoutGraph;

/**
 * Tells the group nodes of a graph: the nodes that the provider under GROUP_NODE_KEY marks true.
 */
public class Grouping {
    public static final Object GROUP_NODE_KEY = "GROUP_NODE";

    private final DataProvider groups;

    public Grouping(LayoutGraph graph) {
        this.groups = graph.getDataProvider(GROUP_NODE_KEY);
    }

    public boolean isGroupNode(Node node) {
        return groups != null && groups.getBool(node);
    }
}
