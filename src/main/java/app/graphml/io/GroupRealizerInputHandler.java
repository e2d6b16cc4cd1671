/*
 * Reads a "GroupNode" element in the Y namespace. It finds the GroupNodeSerializer among the
 * handler's writers and has it create and fill a realizer. It then marks the node being created as
 * a folder (closed="true") or a group in the context's creation properties, and sets the realizer
 * as the result. Elements with another name or namespace are ignored.
 */
package app.graphml.io;

import a.h.b.b.CreationProperties;
import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.ReadException;
import a.h.b.output.XmlWriter;
import app.table.GraphContext;

import org.w3c.dom.Element;

/**
 * Reads the "GroupNode" element into the node box and marks the node to create as a folder
 * (closed="true") or a group.
 */
class GroupRealizerInputHandler implements InputHandler {
    private final GraphMLHandler handler;

    GroupRealizerInputHandler(GraphMLHandler handler) {
        this.handler = handler;
    }

    public void parse(ParseEvent event) throws ReadException {
        Element element = (Element) event.getNode();
        if (!"GroupNode".equals(element.getLocalName()) || !XmlWriter.Y_NS.equals(element.getNamespaceURI())) {
            return;
        }
        for (Object o : GraphMLHandler.getWriters(handler)) {
            if (o instanceof GroupNodeSerializer serializer) {
                GraphContext realizer = serializer.createRealizer();
                serializer.readRealizer(realizer, element, event.getContext());
                CreationProperties properties = (CreationProperties) event.getContext().lookup(CreationProperties.class);
                // Without creation properties the realizer is still returned; only the folder or
                // group mark is skipped.
                if (properties != null) {
                    boolean folder = Boolean.parseBoolean(element.getAttribute("closed"));
                    properties.put(folder ? FOLDER : GROUP, Boolean.TRUE);
                }
                event.setResult(realizer);
                return;
            }
        }
    }

    /**
     * Keys under which the creation properties carry the folder mark, the group mark and the read
     * edge realizer.
     */
    static final String FOLDER = "y.io.graphml.input.CreationPropertyKeys.IS_FOLDER_NODE";
    static final String GROUP = "y.io.graphml.input.CreationPropertyKeys.IS_GROUP_NODE";
    static final String REALIZER = "y.io.graphml.input.CreationPropertyKeys.REALIZER";
}
