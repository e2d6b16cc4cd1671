package app.graphml.io;

import a.h.b.c.GraphWriter;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import a.table.hierarchy.HierarchyManager;
import app.graph.Node;

/**
 * Writes a group node as a "node" element with its data and a nested graph holding its children.
 */
class GroupWriter extends NodeWriterFactory {
    GroupWriter(GraphMLHandler handler) {
        super(handler);
    }

    boolean takes(HierarchyManager hierarchy, Node node) {
        return hierarchy.isGroupNode(node);
    }

    void writeContent(Node node, String id, XmlWriter writer, WriteContext ctx) throws WriteException {
        writer.startElement("graph", null).writeAttribute("id", id + ":").writeAttribute("edgedefault", "directed");
        ((GraphWriter) ctx.get(GraphWriter.class)).writeNodes(node, ctx);
        writer.endElement();
    }
}
