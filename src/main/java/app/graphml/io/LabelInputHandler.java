package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.ReadException;
import app.table.GraphNode;

/**
 * Reads a "NodeLabel" element through the NodeLabelSerializer, and an "EdgeLabel" element into a
 * label with its text and, from a "ModelParameter" child, the column or row of the table being read
 * that it is placed in. The text beside such a child is trimmed of the indentation around it.
 */
class LabelInputHandler implements InputHandler {
    private final NodeLabelSerializer nodeLabels = new NodeLabelSerializer();

    public void parse(ParseEvent event) throws ReadException {
        String name = event.getNode().getLocalName();
        if ("NodeLabel".equals(name)) {
            nodeLabels.parse(event);
        } else if ("EdgeLabel".equals(name)) {
            GraphNode label = new GraphNode();
            SerializationUtil.readLabelText(event.getNode(), label, event.getContext());
            event.setResult(label);
        }
    }
}
