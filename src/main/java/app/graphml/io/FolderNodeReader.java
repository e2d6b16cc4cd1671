package app.graphml.io;

import a.h.b.b.CreationProperties;

import org.w3c.dom.Element;

/**
 * Reads a node with a nested graph that its data marks as a folder (a closed group).
 */
class FolderNodeReader extends NodeElementReader {
    FolderNodeReader(GraphMLHandler handler) {
        super(handler);
    }

    boolean takes(Element element, Element nested, CreationProperties properties) {
        return nested != null && properties.getBoolean(GroupRealizerInputHandler.FOLDER);
    }
}
