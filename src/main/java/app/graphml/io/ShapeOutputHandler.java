package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

/**
 * Writes a node's shape name as the "Shape" element and an edge's arrows as the "Arrows" element.
 */
class ShapeOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        if (value instanceof Styled part && part.value() instanceof String shape) {
            writer.startElement(part.name(), XmlWriter.Y_NS).writeAttribute("type", shape).endElement();
            return true;
        }
        if (value instanceof Styled part && part.value() instanceof String[] arrows) {
            writer.startElement(part.name(), XmlWriter.Y_NS).writeAttribute("source", arrows[0]).writeAttribute("target", arrows[1]).endElement();
            return true;
        }
        return false;
    }
}
