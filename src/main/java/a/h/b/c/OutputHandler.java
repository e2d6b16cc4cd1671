package a.h.b.c;

import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;

/**
 * Writes values of the kinds it knows as XML elements.
 */
public interface OutputHandler {
    /**
     * Writes the value; false when it is not of a kind this handler writes.
     */
    boolean write(Object value, XmlWriter writer, WriteContext ctx) throws WriteException;
}
