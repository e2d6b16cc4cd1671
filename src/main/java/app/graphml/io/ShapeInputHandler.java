package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;

import org.w3c.dom.Element;

/**
 * Reads the "Shape" element into a shape name and the "Arrows" element into source and target
 * arrow names.
 */
class ShapeInputHandler implements InputHandler {
    public void parse(ParseEvent event) {
        Element e = (Element) event.getNode();
        if ("Shape".equals(e.getLocalName())) {
            event.setResult(new Styled("Shape", e.getAttribute("type")));
        } else if ("Arrows".equals(e.getLocalName())) {
            event.setResult(new Styled("Arrows", new String[] {e.getAttribute("source"), e.getAttribute("target")}));
        }
    }
}
