package app.layout2;

import a.model.Cursor;
import a.model.Element;
import a.table.hierarchy.HierarchyManager;
import app.graph.Node;
import app.table.DocumentHandle;

/**
 * The node hierarchy of a document as the group node drawing reads it.
 */
public class Graph {
    /**
     * Guard; stays 0.
     */
    public static int mode;

    private final HierarchyManager hierarchy;

    private Graph(HierarchyManager hierarchy) {
        this.hierarchy = hierarchy;
    }

    /**
     * The hierarchy of the graph, or null where it is no document.
     */
    public static Graph of(Object graph) {
        return graph instanceof DocumentHandle ? new Graph(((DocumentHandle) graph).getHierarchy()) : null;
    }

    /**
     * How many groups hold the node: 0 at the top level.
     */
    public int depthOf(Element node) {
        int depth = 0;
        for (Node p = hierarchy.getParentNode((Node) node); p != null; p = hierarchy.getParentNode(p)) {
            depth++;
        }
        return depth;
    }

    public Cursor cursorOf(Element node) {
        return new Cursor(hierarchy.getChildren((Node) node));
    }

    public boolean contains(Element node) {
        return ((Node) node).getGraph().nodeList().contains(node);
    }

    /**
     * Whether the node is a folder with nodes inside.
     */
    public boolean hasDocument(Element node) {
        return hierarchy.isFolderNode((Node) node) && !hierarchy.getChildren((Node) node).isEmpty();
    }

    /**
     * A document of copies of the nodes and edges inside the folder, as they lie.
     */
    public Object getDocument(Element node) {
        return hierarchy.innerGraph((Node) node);
    }
}
