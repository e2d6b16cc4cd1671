package a.h.b.c;

import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;

/**
 * Writes the GraphML element of the nodes or edges it takes.
 */
public interface ElementWriter {
    /**
     * Writes the item's element; false when the item is not one this writer takes.
     */
    boolean writeElement(Object item, XmlWriter writer, WriteContext ctx) throws WriteException;
}
