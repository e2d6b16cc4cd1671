/*
 * Turns a GraphML "edge" element into a graph edge. It resolves the source and target ids through
 * the context's GraphReader, creates a port only for each end the element names, has the reader's
 * element factory build the edge, and then lets the reader apply the edge's data.
 */
package app.graphml.io;

import a.h.b.Port;
import a.h.b.b.ElementFactory;
import a.h.b.b.ElementReader;
import a.h.b.b.GraphReader;
import a.h.b.input.ReadContext;
import app.graph.Edge;
import app.graph.Node;

import org.w3c.dom.Element;

/**
 * Reads an "edge" element between two read nodes; one whose ends are not read yet is kept for later.
 */
class EdgeReader implements ElementReader {
    EdgeReader(GraphMLHandler handler) {
    }

    public boolean read(Element element, ReadContext ctx) {
        if (!"edge".equals(element.getLocalName())) {
            return false;
        }
        GraphReader reader = (GraphReader) ctx.lookup(GraphReader.class);
        Node source = reader.getNode(element.getAttribute("source"));
        Node target = reader.getNode(element.getAttribute("target"));
        // If either end is not resolved yet, the element is deferred rather than dropped, and true
        // is still returned because this reader has taken it.
        if (source == null || target == null) {
            reader.defer(element);
            return true;
        }
        ElementFactory factory = reader.getElementFactory();
        Port sourcePort = element.hasAttribute("sourceport") ? factory.createPort(ctx, source) : null;
        Port targetPort = element.hasAttribute("targetport") ? factory.createPort(ctx, target) : null;
        Edge edge = factory.createEdge(ctx, source, sourcePort, target, targetPort);
        reader.applyData(edge, ctx);
        return true;
    }
}
