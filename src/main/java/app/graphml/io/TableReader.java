package app.graphml.io;

import a.f.a.C;
import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import a.h.b.output.XmlWriter;
import app.table.GraphNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads a child node of a table that is itself a table node.
 */
class TableReader {
    private final C table;

    TableReader(C table) {
        this.table = table;
    }

    /**
     * Whether the "ChildNode" element holds a table node.
     */
    static boolean isTable(Node xmlNode) {
        return "ChildNode".equals(xmlNode.getLocalName()) && XmlUtils.findChild(xmlNode, "TableNode", XmlWriter.Y_NS) != null;
    }

    /**
     * A child node of the table with a new table as its realizer.
     */
    GraphNode createNode(ReadContext context, Node xmlNode) {
        GraphNode node = new GraphNode(XmlUtils.ownText(xmlNode).trim());
        node.setGraphContext(new C());
        return node;
    }

    void fillNode(ReadContext context, Node xmlNode, GraphNode node) throws ReadException {
        Element inner = (Element) XmlUtils.findChild(xmlNode, "TableNode", XmlWriter.Y_NS);
        new TableNodeSerializer().readGraph(node.getGraphContext(), inner, context);
    }
}
