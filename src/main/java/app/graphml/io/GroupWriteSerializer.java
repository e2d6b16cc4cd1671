package app.graphml.io;

import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;
import a.table.hierarchy.HierarchyManager;
import app.graph.Node;
import app.table.GraphContext;

/**
 * The "GroupNode" element: the box of a group node, with closed="true" for a folder.
 */
class GroupWriteSerializer extends ParserState {
    public String getTypeName() {
        return "GroupNode";
    }

    public void writeConfiguration(GraphContext realizer, XmlWriter writer, WriteContext context) {
        Node node = (Node) context.getCurrentItem();
        writer.attribute("closed", HierarchyManager.forGraph(context.getGraph()).isFolderNode(node));
    }
}
