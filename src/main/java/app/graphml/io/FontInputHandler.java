/*
 * Builds a Font from a "Font" element's family, style and size attributes, with style falling back
 * to plain and size to 12; other elements give no result.
 */
package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.XmlUtils;

import java.awt.Font;

import org.w3c.dom.Element;

/**
 * Reads the "Font" element into a font.
 */
class FontInputHandler implements InputHandler {
    public void parse(ParseEvent event) {
        Element e = (Element) event.getNode();
        if ("Font".equals(e.getLocalName())) {
            event.setResult(new Font(e.getAttribute("family"), (int) XmlUtils.number(e, "style", Font.PLAIN), (int) XmlUtils.number(e, "size", 12)));
        }
    }
}
