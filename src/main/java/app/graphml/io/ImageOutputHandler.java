/*
 * Encodes any RenderedImage as PNG in memory, then writes it as base64 text in an "Image" element,
 * which ImageInputHandler decodes; non-image values return false.
 */
package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Writes an image as the "Image" element holding it as base64 PNG.
 */
class ImageOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) throws WriteException {
        if (!(value instanceof RenderedImage image)) {
            return false;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", bytes);
        } catch (IOException e) {
            // Only the I/O failure's message is carried over; the cause is not attached.
            throw new WriteException(e.getMessage());
        }
        // The basic encoder writes no line breaks, and the reader's MIME decoder accepts text with
        // or without them.
        writer.startElement("Image", XmlWriter.Y_NS).writeText(Base64.getEncoder().encodeToString(bytes.toByteArray())).endElement();
        return true;
    }
}
