package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import app.table.GraphContext;
import app.table.GraphNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The serializer of a node realizer that holds child nodes: the common realizer parts, then a
 * "ChildNode" element per child holding its text and, where it has one, its own realizer.
 */
public abstract class AbstractNodeSerializer extends ParserState {
    public abstract String getElementName();

    public String getTypeName() {
        return getElementName();
    }

    public void writeGraph(GraphContext graph, XmlWriter xmlWriter, WriteContext writeContext) throws WriteException {
        writeRealizer(graph, xmlWriter, writeContext);
        for (GraphNode node : graph.getNodes()) {
            writeChildNode(node, xmlWriter, writeContext);
        }
    }

    protected void writeChildNode(GraphNode node, XmlWriter xmlWriter, WriteContext writeContext) throws WriteException {
        xmlWriter.startElement("ChildNode", XmlWriter.Y_NS).writeText(node.getText());
        if (node.getGraphContext() != null) {
            writeContext.writeObject(node.getGraphContext());
        }
        xmlWriter.endElement();
    }

    public void readGraph(GraphContext graph, Node xmlNode, ReadContext readContext) throws ReadException {
        readRealizer(graph, xmlNode, readContext);
        for (Element child : XmlUtils.elements(xmlNode)) {
            if ("ChildNode".equals(child.getLocalName())) {
                readNode(graph, child, readContext);
            }
        }
    }

    /**
     * Reads a "ChildNode" element into a child node of the graph; a group's "group" attribute gives
     * its kind.
     */
    protected void readNode(GraphContext graph, Node xmlNode, ReadContext readContext) throws ReadException {
        GraphNode node = new GraphNode(XmlUtils.ownText(xmlNode).trim());
        TableGroupWriter.readGroup((Element) xmlNode, node);
        graph.addNode(node);
    }
}
