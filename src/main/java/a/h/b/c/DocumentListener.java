package a.h.b.c;

import a.h.b.output.WriteContext;

import org.w3c.dom.Element;

/**
 * Told when the whole document is built, before it is serialized.
 */
public interface DocumentListener {
    void documentWritten(Element root, WriteContext ctx);
}
