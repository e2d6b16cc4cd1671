/*
 * Writes an EdgeGraphics value as the element of the first serializer whose writes() is true, with
 * that serializer's child elements between the start and end tags. It returns false for other
 * values, and also when no serializer writes, leaving the value unwritten here.
 */
package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import app.table.EdgeGraphics;

/**
 * Writes an edge realizer through the edge serializer that the program's edges are written as.
 */
class EdgeRealizerOutputHandler implements OutputHandler {
    private final GraphMLHandler handler;

    EdgeRealizerOutputHandler(GraphMLHandler handler) {
        this.handler = handler;
    }

    public boolean write(Object value, XmlWriter writer, WriteContext ctx) throws WriteException {
        if (!(value instanceof EdgeGraphics realizer)) {
            return false;
        }
        for (Object o : GraphMLHandler.getReaders(handler)) {
            EdgeRealizerSerializer serializer = (EdgeRealizerSerializer) o;
            // The base writes() is false, so only a subclass that overrides it is chosen.
            if (serializer.writes()) {
                writer.startElement(serializer.getTypeName(), serializer.getNamespace());
                serializer.writeRealizer(realizer, writer, ctx);
                writer.endElement();
                return true;
            }
        }
        return false;
    }
}
