/*
 * Builds a DOM document by keeping a cursor on the node being written: startElement appends a new
 * element there and steps into it, endElement steps back to its parent, and attributes and text go
 * on the cursor. Each startElement needs a matching endElement.
 */
package a.h.b.output;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a DOM document element by element. Elements in the graphics namespace take its "y"
 * prefix; the rest are in the GraphML namespace.
 */
public class XmlWriter {
    public static final String GRAPHML_NS = "http://graphml.graphdrawing.org/xmlns";
    public static final String Y_NS = "http://www.yworks.com/xml/graphml";

    private final Document document;
    private Node current;

    public XmlWriter(Document document) {
        this.document = document;
        this.current = document;
    }

    public XmlWriter startElement(String localName, String ns) {
        String namespace = ns == null ? GRAPHML_NS : ns;
        // A null namespace means GraphML, written without a prefix; only the graphics namespace
        // gets the y: prefix, so startElement("Shape", Y_NS) makes y:Shape.
        Element element = document.createElementNS(namespace, Y_NS.equals(namespace) ? "y:" + localName : localName);
        current.appendChild(element);
        current = element;
        return this;
    }

    public XmlWriter endElement() {
        current = current.getParentNode();
        return this;
    }

    /**
     * The cursor must be an element: before any startElement it is the document itself, and the
     * cast fails.
     */
    public XmlWriter writeAttribute(String name, String value) {
        ((Element) current).setAttribute(name, value);
        return this;
    }

    public XmlWriter attribute(String name, double value) {
        return writeAttribute(name, Double.toString(value));
    }

    public XmlWriter attribute(String name, boolean value) {
        return writeAttribute(name, Boolean.toString(value));
    }

    public XmlWriter writeText(String text) {
        current.appendChild(document.createTextNode(text));
        return this;
    }

    /**
     * The element being written.
     */
    public Element getCurrent() {
        return (Element) current;
    }
}
