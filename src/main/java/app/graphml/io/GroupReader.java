/*
 * Claims only "graph" elements and hands each one to the context's GraphReader, which reads what
 * it contains; other elements return false and are left alone.
 */
package app.graphml.io;

import a.h.b.b.ElementReader;
import a.h.b.b.GraphReader;
import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;

import org.w3c.dom.Element;

/**
 * Reads a "graph" element: the elements inside it.
 */
class GroupReader implements ElementReader {
    GroupReader(GraphMLHandler handler) {
    }

    public boolean read(Element element, ReadContext ctx) throws ReadException {
        if (!"graph".equals(element.getLocalName())) {
            return false;
        }
        ((GraphReader) ctx.lookup(GraphReader.class)).readGraph(element, ctx);
        return true;
    }
}
