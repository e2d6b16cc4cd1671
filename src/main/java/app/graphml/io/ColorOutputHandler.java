package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

import java.awt.Color;

/**
 * Writes a named colour (fill, border, line) as an element with a color attribute.
 */
class ColorOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        if (!(value instanceof Styled part) || !(part.value() instanceof Color color)) {
            return false;
        }
        writer.startElement(part.name(), XmlWriter.Y_NS).writeAttribute("color", toText(color)).endElement();
        return true;
    }

    /**
     * "#RRGGBB", with an alpha byte appended when the colour is not opaque.
     */
    static String toText(Color color) {
        String text = String.format("#%06X", color.getRGB() & 0xFFFFFF);
        return color.getAlpha() == 255 ? text : text + String.format("%02X", color.getAlpha());
    }
}
