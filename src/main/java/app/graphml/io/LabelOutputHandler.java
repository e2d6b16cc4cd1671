package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;
import app.table.GraphNode;

/**
 * Writes a label as a "NodeLabel" or "EdgeLabel" element holding its text.
 */
class LabelOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        if (!(value instanceof Styled part) || !(part.value() instanceof GraphNode label)) {
            return false;
        }
        writer.startElement(part.name(), XmlWriter.Y_NS).writeText(label.getText()).endElement();
        return true;
    }
}
