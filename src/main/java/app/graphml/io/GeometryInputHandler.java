package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.XmlUtils;
import app.table.DocumentHandle;

import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;

/**
 * Reads the "Geometry" element into a box; a missing size is the default node size.
 */
class GeometryInputHandler implements InputHandler {
    public void parse(ParseEvent event) {
        if ("Geometry".equals(event.getNode().getLocalName())) {
            Element e = (Element) event.getNode();
            event.setResult(new Rectangle2D.Double(XmlUtils.number(e, "x", 0), XmlUtils.number(e, "y", 0),
                    XmlUtils.number(e, "width", DocumentHandle.DEFAULT_SIZE), XmlUtils.number(e, "height", DocumentHandle.DEFAULT_SIZE)));
        }
    }
}
