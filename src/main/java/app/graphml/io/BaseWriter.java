/*
 * Writes an edge as a GraphML "edge" element, giving its own id and the ids of its two end nodes,
 * followed by its data.
 */
package app.graphml.io;

import a.h.b.c.ElementWriter;
import a.h.b.c.GraphWriter;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import a.table.hierarchy.HierarchyManager;
import app.graph.Edge;

/**
 * Writes an edge as an "edge" element between the ids of its ends, with its data.
 */
class BaseWriter implements ElementWriter {
    BaseWriter(GraphMLHandler handler) {
    }

    public boolean writeElement(Object item, XmlWriter writer, WriteContext ctx) throws WriteException {
        // Anything but an Edge yields false and writes nothing.
        if (!(item instanceof Edge edge)) {
            return false;
        }
        GraphWriter graphWriter = (GraphWriter) ctx.get(GraphWriter.class);
        // Each end's id is looked up with its parent node in the hierarchy, while the edge's own
        // id is looked up with no parent.
        HierarchyManager hierarchy = HierarchyManager.forGraph(ctx.getGraph());
        writer.startElement("edge", null).writeAttribute("id", graphWriter.idOf(edge, null))
                .writeAttribute("source", graphWriter.idOf(edge.source(), hierarchy.getParentNode(edge.source())))
                .writeAttribute("target", graphWriter.idOf(edge.target(), hierarchy.getParentNode(edge.target())));
        // The data goes inside the element, so it is written before endElement closes it.
        graphWriter.writeData("edge", edge, ctx);
        writer.endElement();
        return true;
    }
}
