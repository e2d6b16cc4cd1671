/*
 * Writes plain nodes as a "node" element: an id from the graph writer, then the node's data, then
 * whatever writeContent adds. writeContent is empty here and is the place for content that follows
 * the data.
 */
package app.graphml.io;

import a.h.b.c.ElementWriter;
import a.h.b.c.GraphWriter;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import a.table.hierarchy.HierarchyManager;
import app.graph.Node;

/**
 * Writes a node that is neither a group nor a folder as a "node" element with its data.
 */
class NodeWriterFactory implements ElementWriter {
    NodeWriterFactory(GraphMLHandler handler) {
    }

    /**
     * Group and folder nodes are refused, so this writer emits none of them.
     */
    boolean takes(HierarchyManager hierarchy, Node node) {
        return !hierarchy.isGroupNode(node) && !hierarchy.isFolderNode(node);
    }

    public boolean writeElement(Object item, XmlWriter writer, WriteContext ctx) throws WriteException {
        HierarchyManager hierarchy = HierarchyManager.forGraph(ctx.getGraph());
        if (!(item instanceof Node node) || !takes(hierarchy, node)) {
            return false;
        }
        GraphWriter graphWriter = (GraphWriter) ctx.get(GraphWriter.class);
        // The parent node in the hierarchy is passed with the node, so the id is computed with
        // respect to that parent.
        String id = graphWriter.idOf(node, hierarchy.getParentNode(node));
        writer.startElement("node", null).writeAttribute("id", id);
        // Data comes before the content, the same order NodeElementReader uses when it applies
        // data before reading ports and a nested graph.
        graphWriter.writeData("node", node, ctx);
        writeContent(node, id, writer, ctx);
        writer.endElement();
        return true;
    }

    /**
     * Writes what follows the node's data.
     */
    void writeContent(Node node, String id, XmlWriter writer, WriteContext ctx) throws WriteException {
    }
}
