package app.graphml.io;

import a.h.b.b.CreationProperties;

import org.w3c.dom.Element;

/**
 * Reads a node with a nested graph as a group whose children are the nested nodes.
 */
class GroupNodeReader extends NodeElementReader {
    GroupNodeReader(GraphMLHandler handler) {
        super(handler);
    }

    boolean takes(Element element, Element nested, CreationProperties properties) {
        if (nested != null) {
            properties.put(GroupRealizerInputHandler.GROUP, Boolean.TRUE);
        }
        return nested != null;
    }
}
