package a.h.b.b;

import a.h.b.Port;
import a.h.b.input.ReadContext;
import app.graph.Edge;
import app.graph.Node;

/**
 * Creates the nodes, edges and ports that the reader finds.
 */
public interface ElementFactory {
    Node createNode(ReadContext context);

    Edge createEdge(ReadContext context, Node source, Port sourcePort, Node target, Port targetPort);

    /**
     * Creates a port of the node.
     */
    Port createPort(ReadContext context, Node node);
}
