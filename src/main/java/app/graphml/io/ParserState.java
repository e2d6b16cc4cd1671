package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.input.ReadContextWrapper;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import app.table.GraphContext;
import app.table.GraphNode;

import java.awt.Color;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The common part of the node realizer serializers: geometry, fill, border, labels and shape, each
 * written and read as a child element through the output and input handlers.
 */
abstract class ParserState implements NodeRealizerSerializer {
    /**
     * Guard of the table serializer's loops; stays 0.
     */
    static int flag;
    /**
     * The read context's key of the realizer being read.
     */
    static final Object realizerKey = new Object();

    public String getNamespace() {
        return XmlWriter.Y_NS;
    }

    public Class getRealizerClass() {
        return null;
    }

    /**
     * A new realizer of the class this kind writes, or the plain box.
     */
    public GraphContext createRealizer() {
        Class type = getRealizerClass();
        try {
            return type == null ? new GraphContext() : (GraphContext) type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeConfiguration(GraphContext realizer, XmlWriter writer, WriteContext context) {
    }

    public void writeRealizer(GraphContext realizer, XmlWriter writer, WriteContext context) throws WriteException {
        context.writeObject(new Rectangle2D.Double(realizer.getX(), realizer.getY(), realizer.getWidth(), realizer.getHeight()));
        if (realizer.getFill() != null) {
            context.writeObject(new Styled("Fill", realizer.getFill()));
        }
        context.writeObject(new Styled("BorderStyle", realizer.getBorderColor()));
        for (GraphNode label : realizer.getLabels()) {
            context.writeObject(new Styled("NodeLabel", label));
        }
        context.writeObject(new Styled("Shape", realizer.getShape()));
    }

    /**
     * Reads the child elements that the handlers know; the others are skipped.
     */
    public void readRealizer(GraphContext realizer, Node xmlNode, ReadContext ctx) throws ReadException {
        ReadContext inner = new ReadContextWrapper(ctx);
        inner.register(realizerKey, realizer);
        for (Element child : XmlUtils.elements(xmlNode)) {
            Object value = inner.readObject(child);
            if (value instanceof Rectangle2D box) {
                realizer.setFrame(box.getX(), box.getY(), box.getWidth(), box.getHeight());
            } else if (value instanceof GraphNode label && !realizer.getLabels().contains(label)) {
                realizer.addLabel(label);
            } else if (value instanceof Styled part) {
                switch (part.name()) {
                    case "Fill" -> realizer.setFill((Color) part.value());
                    case "BorderStyle" -> realizer.setBorderColor((Color) part.value());
                    case "Shape" -> realizer.setShape((String) part.value());
                    default -> {
                    }
                }
            }
        }
    }
}
