package app.graphml.io;

import a.h.b.b.GraphReader;
import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.ReadException;
import a.h.b.output.XmlWriter;
import app.table.GraphContext;

import org.w3c.dom.Node;

/**
 * Reads a node realizer element of a kind that no serializer knows (a graphics element named
 * "...Node", not inside another realizer) into the plain node box, when the ignore-unknown-realizers input property is set;
 * otherwise such an element cannot be read.
 */
class ProxyRealizerInputHandler implements InputHandler {
    private final GraphMLHandler handler;

    ProxyRealizerInputHandler(GraphMLHandler handler) {
        this.handler = handler;
    }

    public void parse(ParseEvent event) throws ReadException {
        Node element = event.getNode();
        if (!XmlWriter.Y_NS.equals(element.getNamespaceURI()) || !element.getLocalName().endsWith("Node")
                || event.getContext().lookup(ParserState.realizerKey) != null) {
            return;
        }
        for (Object o : GraphMLHandler.getWriters(handler)) {
            if (((NodeRealizerSerializer) o).getTypeName().equals(element.getLocalName())) {
                // a known realizer, left to its own handler
                return;
            }
        }
        GraphReader reader = (GraphReader) event.getContext().lookup(GraphReader.class);
        if (!reader.isSet("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS")) {
            throw new ReadException("Unknown node realizer " + element.getLocalName());
        }
        NodeRealizerSerializer serializer = NodeRealizerOutputHandler.find(handler, GraphContext.class);
        GraphContext realizer = serializer.createRealizer();
        serializer.readRealizer(realizer, element, event.getContext());
        event.setResult(realizer);
    }
}
