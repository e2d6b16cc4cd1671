package app.graphml.io;

import a.h.b.b.y;

import org.w3c.dom.Element;

/**
 * Reads a node without a nested graph.
 */
class NodeReader extends NodeElementReader {
    NodeReader(GraphMLHandler handler) {
        super(handler);
    }

    boolean takes(Element element, Element nested, y properties) {
        return nested == null;
    }
}
