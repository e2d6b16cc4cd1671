/*
 * Writes a Font as an empty "Font" element with family, size and style attributes, which
 * FontInputHandler reads; non-font values return false.
 */
package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

import java.awt.Font;

/**
 * Writes a font as the "Font" element (family, size, style bits).
 */
class FontOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        if (!(value instanceof Font font)) {
            return false;
        }
        // Style is the AWT bit mask written as an integer, so bold italic becomes 3.
        writer.startElement("Font", XmlWriter.Y_NS).writeAttribute("family", font.getFamily())
                .writeAttribute("size", Integer.toString(font.getSize())).writeAttribute("style", Integer.toString(font.getStyle())).endElement();
        return true;
    }
}
