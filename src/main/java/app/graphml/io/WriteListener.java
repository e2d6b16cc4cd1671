package app.graphml.io;

import a.h.b.c.DocumentListener;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

import org.w3c.dom.Element;

/**
 * Declares the graphics namespace once on the root, so its elements need no declaration each.
 */
class WriteListener implements DocumentListener {
    WriteListener(GraphMLHandler handler) {
    }

    public void documentWritten(Element root, WriteContext ctx) {
        root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:y", XmlWriter.Y_NS);
    }
}
