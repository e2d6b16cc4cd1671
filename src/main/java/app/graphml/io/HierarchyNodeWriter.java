package app.graphml.io;

import a.h.b.c.NodeHierarchy;
import a.table.hierarchy.HierarchyManager;
import app.graph.Node;
import app.table.DocumentHandle;

import java.util.List;

/**
 * Walks the document's node hierarchy for the writer, so groups nest their children.
 */
class HierarchyNodeWriter implements NodeHierarchy {
    private final HierarchyManager hierarchy;

    HierarchyNodeWriter(HierarchyManager hierarchy, DocumentHandle graph) {
        this.hierarchy = hierarchy;
    }

    public List<Node> childNodes(Node parent) {
        return hierarchy.getChildren(parent);
    }
}
