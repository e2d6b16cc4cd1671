package app.graphml.io;

import a.table.hierarchy.HierarchyManager;
import app.graph.Node;

/**
 * Writes a folder node like a group: its realizer marks it closed.
 */
class FolderWriter extends GroupWriter {
    FolderWriter(GraphMLHandler handler) {
        super(handler);
    }

    boolean takes(HierarchyManager hierarchy, Node node) {
        return hierarchy.isFolderNode(node);
    }
}
