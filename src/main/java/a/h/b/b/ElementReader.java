package a.h.b.b;

import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;

import org.w3c.dom.Element;

/**
 * Reads the GraphML elements it takes.
 */
public interface ElementReader {
    /**
     * Reads the element; false when it is not one this reader takes.
     */
    boolean read(Element element, ReadContext ctx) throws ReadException;
}
