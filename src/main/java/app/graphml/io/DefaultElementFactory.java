package app.graphml.io;

import a.h.b.Port;
import a.h.b.b.ElementFactory;
import a.h.b.input.ReadContext;
import app.graph.Edge;
import app.graph.Node;

/**
 * Creates plain nodes and edges in the read graph.
 */
class DefaultElementFactory implements ElementFactory {
    public Node createNode(ReadContext context) {
        return context.getGraph().createNode();
    }

    public Edge createEdge(ReadContext context, Node source, Port sourcePort, Node target, Port targetPort) {
        return context.getGraph().createEdge(source, target);
    }

    /**
     * A port of the node; the document keeps no ports, so edges at it end at the node.
     */
    public Port createPort(ReadContext context, Node node) {
        return new Port(node, null);
    }
}
