/*
 * Writes any Rectangle2D as a "Geometry" element with x, y, width and height attributes, which
 * GeometryInputHandler reads back into a box; other values return false.
 */
package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

import java.awt.geom.Rectangle2D;

/**
 * Writes a box as the "Geometry" element.
 */
class GeometryOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        if (!(value instanceof Rectangle2D box)) {
            return false;
        }
        writer.startElement("Geometry", XmlWriter.Y_NS).attribute("x", box.getX()).attribute("y", box.getY())
                .attribute("width", box.getWidth()).attribute("height", box.getHeight()).endElement();
        return true;
    }
}
