package app.graphml.io;

import a.h.b.b.CreationProperties;

import org.w3c.dom.Element;

/**
 * Reads a node without a nested graph.
 */
class NodeReader extends NodeElementReader {
    NodeReader(GraphMLHandler handler) {
        super(handler);
    }

    boolean takes(Element element, Element nested, CreationProperties properties) {
        return nested == null;
    }
}
