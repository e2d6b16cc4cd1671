/*
 * Turns a "Path" element into a Point2D array: the source at the first index, one bend per child
 * element, and the target at the last index.
 */
package app.graphml.io;

import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.XmlUtils;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Reads the "Path" element into source point, bends and target point; an end without coordinates
 * is null.
 */
class PathInputHandler implements InputHandler {
    public void parse(ParseEvent event) {
        Element e = (Element) event.getNode();
        if (!"Path".equals(e.getLocalName())) {
            return;
        }
        List<Point2D> path = new ArrayList<>();
        // A missing sx leaves null but keeps the slot, so the length is always bends plus two; for
        // example, sx set, no tx and two children give [source, bend, bend, null].
        path.add(e.hasAttribute("sx") ? new Point2D.Double(XmlUtils.number(e, "sx", 0), XmlUtils.number(e, "sy", 0)) : null);
        // Every child element counts as a bend, whatever its name; a missing x or y reads as 0.
        for (Element point : XmlUtils.elements(e)) {
            path.add(new Point2D.Double(XmlUtils.number(point, "x", 0), XmlUtils.number(point, "y", 0)));
        }
        path.add(e.hasAttribute("tx") ? new Point2D.Double(XmlUtils.number(e, "tx", 0), XmlUtils.number(e, "ty", 0)) : null);
        event.setResult(path.toArray(new Point2D[0]));
    }
}
