package app.graphml.io;

import a.f.a.OpenGroupNodeType;
import a.f.a.ClosedGroupNodeType;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;
import app.table.GraphNode;

import org.w3c.dom.Element;

/**
 * Writes a child node of a table that is a group: open (OpenGroupNodeType) or closed
 * (ClosedGroupNodeType).
 */
class TableGroupWriter {
    private final boolean open;

    TableGroupWriter(boolean open) {
        this.open = open;
    }

    void writeGroup(GraphNode node, XmlWriter writer, WriteContext context) {
        writer.startElement("ChildNode", XmlWriter.Y_NS).writeAttribute("group", open ? "open" : "closed").writeText(node.getText()).endElement();
    }

    /**
     * Gives the node the kind its element's "group" attribute names, if any.
     */
    static void readGroup(Element element, GraphNode node) {
        String group = element.getAttribute("group");
        if (!group.isEmpty()) {
            node.setNodeType("open".equals(group) ? new OpenGroupNodeType() : new ClosedGroupNodeType());
        }
    }
}
