package a.table.hierarchy;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The node hierarchy of a document: each node's parent (null at the top level) and which nodes are
 * groups (open) or folders (closed groups). Children are listed in the document's node order.
 */
public class HierarchyManager {
    private final DocumentHandle graph;
    private final Map<Node, Node> parents = new HashMap<>();
    private final Map<Node, Boolean> closed = new HashMap<>();

    public HierarchyManager(DocumentHandle graph) {
        this.graph = graph;
    }

    /**
     * The hierarchy of the graph, or null for none.
     */
    public static HierarchyManager forGraph(DocumentHandle graph) {
        return graph == null ? null : graph.getHierarchy();
    }

    public Node createGroupNode(DocumentHandle graph) {
        return createChildGroupNode(null);
    }

    public Node createChildGroupNode(Node parent) {
        return createGroup(parent, false);
    }

    public Node createFolderNode(DocumentHandle graph) {
        return createChildFolderNode(null);
    }

    public Node createChildFolderNode(Node parent) {
        return createGroup(parent, true);
    }

    private Node createGroup(Node parent, boolean folder) {
        Node node = graph.createNode();
        closed.put(node, folder);
        setParentNode(node, parent);
        return node;
    }

    /**
     * Moves the node into the parent group, or to the top level for null.
     */
    public void setParentNode(Node child, Node parent) {
        if (parent == null) {
            parents.remove(child);
        } else {
            parents.put(child, parent);
        }
    }

    public Node getParentNode(Node node) {
        return parents.get(node);
    }

    /**
     * The nodes directly inside the parent, or the top-level nodes for null.
     */
    public List<Node> getChildren(Node parent) {
        List<Node> children = new ArrayList<>();
        for (Node node : graph.nodeList()) {
            if (parents.get(node) == parent) {
                children.add(node);
            }
        }
        return children;
    }

    public Edge createEdge(Node source, Node target) {
        return graph.createEdge(source, target);
    }

    public boolean isGroupNode(Node node) {
        return Boolean.FALSE.equals(closed.get(node));
    }

    public boolean isFolderNode(Node node) {
        return Boolean.TRUE.equals(closed.get(node));
    }

    /**
     * Forgets a removed node; its children move up to its parent.
     */
    public void removeNode(Node node) {
        Node parent = parents.remove(node);
        for (Node child : getChildren(node)) {
            setParentNode(child, parent);
        }
        closed.remove(node);
    }
}
