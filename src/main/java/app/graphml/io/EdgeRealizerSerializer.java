package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.input.ReadContextWrapper;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import app.table.EdgeGraphics;
import app.table.GraphNode;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes and reads one kind of edge realizer as the element named by its type name: the path, line
 * colour, arrows and labels, each as a child element through the output and input handlers.
 */
abstract class EdgeRealizerSerializer {
    abstract String getTypeName();

    String getNamespace() {
        return XmlWriter.Y_NS;
    }

    /**
     * Whether the program's edges are written as this kind; the others are only read, their
     * control points taken as bends.
     */
    boolean writes() {
        return false;
    }

    void writeRealizer(EdgeGraphics realizer, XmlWriter writer, WriteContext context) throws WriteException {
        Point2D[] path = new Point2D[realizer.getPoints().size() + 2];
        path[0] = realizer.getSourcePoint();
        path[path.length - 1] = realizer.getTargetPoint();
        for (int i = 1; i < path.length - 1; i++) {
            path[i] = realizer.getPoints().get(i - 1);
        }
        context.writeObject(path);
        context.writeObject(new Styled("LineStyle", realizer.getLineColor()));
        context.writeObject(new Styled("Arrows", new String[] {realizer.getSourceArrow(), realizer.getTargetArrow()}));
        for (GraphNode label : realizer.getLabels()) {
            context.writeObject(new Styled("EdgeLabel", label));
        }
    }

    void readRealizer(EdgeGraphics realizer, Node xmlNode, ReadContext ctx) throws ReadException {
        ReadContext inner = new ReadContextWrapper(ctx);
        inner.register(ParserState.realizerKey, realizer);
        for (Element child : XmlUtils.elements(xmlNode)) {
            Object value = inner.readObject(child);
            if (value instanceof Point2D[] path) {
                realizer.setSourcePoint(path[0]);
                realizer.setTargetPoint(path[path.length - 1]);
                realizer.getPoints().clear();
                realizer.getPoints().addAll(Arrays.asList(path).subList(1, path.length - 1));
            } else if (value instanceof GraphNode label) {
                realizer.getLabels().add(label);
            } else if (value instanceof Styled part && part.value() instanceof Color color) {
                realizer.setLineColor(color);
            } else if (value instanceof Styled part && part.value() instanceof String[] arrows) {
                realizer.setSourceArrow(arrows[0]);
                realizer.setTargetArrow(arrows[1]);
            }
        }
    }
}
