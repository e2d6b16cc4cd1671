package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.ReadException;
import app.table.GraphContext;

import org.w3c.dom.Node;

/**
 * Reads a node realizer element through the serializer of its type name; the group realizer is left
 * to the group realizer handler.
 */
class NodeRealizerInputHandler implements InputHandler {
    private final GraphMLHandler handler;

    NodeRealizerInputHandler(GraphMLHandler handler) {
        this.handler = handler;
    }

    public void parse(ParseEvent event) throws ReadException {
        Node element = event.getNode();
        for (Object o : GraphMLHandler.getWriters(handler)) {
            NodeRealizerSerializer serializer = (NodeRealizerSerializer) o;
            if (!(serializer instanceof GroupNodeSerializer) && serializer.getTypeName().equals(element.getLocalName())
                    && serializer.getNamespace().equals(element.getNamespaceURI())) {
                GraphContext realizer = serializer.createRealizer();
                serializer.readRealizer(realizer, element, event.getContext());
                event.setResult(realizer);
                return;
            }
        }
    }
}
