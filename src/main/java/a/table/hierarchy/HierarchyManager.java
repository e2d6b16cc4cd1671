package a.table.hierarchy;

import app.graph.Edge;
import app.graph.Node;
import app.layout2.GroupNode;
import app.table.DocumentHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The node hierarchy of a document: each node's parent (null at the top level) and which nodes are
 * groups (open) or folders (closed groups). Children are listed in the document's node order. A new
 * group or folder is drawn by a group node realizer.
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
        GroupNode realizer = new GroupNode();
        realizer.setCollapsed(folder);
        graph.setNodeRealizer(node, realizer);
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
     * Makes the node a folder (a closed group) or an open group.
     */
    public void setFolder(Node node, boolean folder) {
        closed.put(node, folder);
    }

    /**
     * Whether a folder holds the node, directly or in a nested group.
     */
    public boolean isHidden(Node node) {
        for (Node p = parents.get(node); p != null; p = parents.get(p)) {
            if (isFolderNode(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new document with copies of the nodes inside the folder (boxes, fills, labels, groups) and
     * of the edges between them.
     */
    public DocumentHandle innerGraph(Node folder) {
        DocumentHandle inner = new DocumentHandle();
        Map<Node, Node> copies = new HashMap<>();
        copyChildren(folder, null, inner, copies);
        for (Edge edge : graph.edgeList()) {
            Node source = copies.get(edge.source());
            Node target = copies.get(edge.target());
            if (source != null && target != null) {
                inner.setBends(inner.createEdge(source, target), graph.getBends(edge));
            }
        }
        return inner;
    }

    private void copyChildren(Node parent, Node parentCopy, DocumentHandle inner, Map<Node, Node> copies) {
        for (Node child : getChildren(parent)) {
            Node copy = closed.containsKey(child) ? inner.getHierarchy().createChildGroupNode(parentCopy) : inner.createNode();
            inner.getHierarchy().setParentNode(copy, parentCopy);
            inner.setLocation(copy, graph.getX(child), graph.getY(child));
            inner.setSize(copy, graph.getWidth(child), graph.getHeight(child));
            inner.setFill(copy, graph.getFill(child));
            inner.setLabel(copy, graph.getLabel(child));
            copies.put(child, copy);
            copyChildren(child, copy, inner, copies);
        }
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
