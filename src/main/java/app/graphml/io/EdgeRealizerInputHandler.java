/*
 * Turns an edge realizer element into an EdgeGraphics. It walks the handler's serializers, reads
 * into a new realizer with the first one whose type name and namespace both match, and sets that
 * realizer as the result; if none matches, no result is set.
 */
package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.ReadException;
import app.table.EdgeGraphics;

import org.w3c.dom.Node;

/**
 * Reads an edge realizer element through the serializer of its type name.
 */
class EdgeRealizerInputHandler implements InputHandler {
    private final GraphMLHandler handler;

    EdgeRealizerInputHandler(GraphMLHandler handler) {
        this.handler = handler;
    }

    public void parse(ParseEvent event) throws ReadException {
        Node element = event.getNode();
        // Every entry is cast, so this list may hold only edge realizer serializers.
        for (Object o : GraphMLHandler.getReaders(handler)) {
            EdgeRealizerSerializer serializer = (EdgeRealizerSerializer) o;
            if (serializer.getTypeName().equals(element.getLocalName()) && serializer.getNamespace().equals(element.getNamespaceURI())) {
                EdgeGraphics realizer = new EdgeGraphics();
                serializer.readRealizer(realizer, element, event.getContext());
                event.setResult(realizer);
                return;
            }
        }
    }
}
