/*
 * Parses a style element's color attribute into a Styled value pairing the element's local name
 * with a Color. An empty attribute gives no result, and bad hex, including a lone '#', raises
 * ReadException.
 */
package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.ReadException;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Reads an element with a color attribute ("#RRGGBB" or "#RRGGBBAA") into a named colour.
 */
class ColorInputHandler implements InputHandler {
    public void parse(ParseEvent event) throws ReadException {
        Element e = (Element) event.getNode();
        String text = e.getAttribute("color");
        if (text.isEmpty()) {
            return;
        }
        try {
            // The hex is read as a long, so eight digits fit without overflowing an int.
            long value = Long.parseLong(text.substring(1), 16);
            boolean alpha = text.length() == 9;
            // With nine characters the last byte is alpha and is shifted off: #11223380 gives rgb
            // 0x112233 and alpha 128; other lengths stay opaque.
            int rgb = (int) (alpha ? value >> 8 : value);
            Color color = new Color(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF, alpha ? (int) (value & 0xFF) : 255);
            event.setResult(new Styled(e.getLocalName(), color));
        } catch (NumberFormatException x) {
            throw new ReadException("Bad colour: " + text, x);
        }
    }
}
