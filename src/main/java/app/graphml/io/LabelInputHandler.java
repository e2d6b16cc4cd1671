package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import app.table.GraphNode;

/**
 * Reads a "NodeLabel" or "EdgeLabel" element into a label with its text.
 */
class LabelInputHandler implements InputHandler {
    public void parse(ParseEvent event) {
        String name = event.getNode().getLocalName();
        if ("NodeLabel".equals(name) || "EdgeLabel".equals(name)) {
            event.setResult(new GraphNode(event.getNode().getTextContent()));
        }
    }
}
