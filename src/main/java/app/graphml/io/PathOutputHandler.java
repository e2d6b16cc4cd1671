package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

import java.awt.geom.Point2D;

/**
 * Writes an edge path (source point, bends, target point) as the "Path" element with a "Point"
 * child per bend.
 */
class PathOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        if (!(value instanceof Point2D[] path)) {
            return false;
        }
        Point2D source = path[0];
        Point2D target = path[path.length - 1];
        writer.startElement("Path", XmlWriter.Y_NS).attribute("sx", source.getX()).attribute("sy", source.getY())
                .attribute("tx", target.getX()).attribute("ty", target.getY());
        for (int i = 1; i < path.length - 1; i++) {
            writer.startElement("Point", XmlWriter.Y_NS).attribute("x", path[i].getX()).attribute("y", path[i].getY()).endElement();
        }
        writer.endElement();
        return true;
    }
}
