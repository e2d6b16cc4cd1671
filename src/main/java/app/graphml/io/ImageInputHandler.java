/*
 * Decodes the text of an "Image" element as MIME base64, reads the bytes with ImageIO and sets the
 * image as the result. Bad base64 or an unreadable stream becomes a ReadException.
 */
package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Reads the "Image" element (base64 PNG) into an image.
 */
class ImageInputHandler implements InputHandler {
    public void parse(ParseEvent event) throws ReadException {
        if ("Image".equals(event.getNode().getLocalName())) {
            try {
                byte[] bytes = Base64.getMimeDecoder().decode(XmlUtils.getContent(event.getNode()));
                // ImageIO.read returns null when no reader recognises the bytes, so the result can
                // be null without an exception.
                event.setResult(ImageIO.read(new ByteArrayInputStream(bytes)));
            } catch (IOException | IllegalArgumentException e) {
                throw new ReadException("Bad image", e);
            }
        }
    }
}
