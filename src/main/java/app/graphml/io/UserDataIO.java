package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;
import a.values.ValueFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The "UserData" element of a realizer: its user data as the value factory writes it.
 */
final class UserDataIO {
    private UserDataIO() {
    }

    static void write(Object userData, WriteContext context, XmlWriter writer, ValueFactory factory) {
        if (userData != null) {
            writer.startElement("UserData", XmlWriter.Y_NS).writeAttribute("value", factory.format(userData)).endElement();
        }
    }

    /**
     * The user data, or null where the element holds none.
     */
    static Object read(Node xmlNode, ReadContext context, ValueFactory factory) {
        Element element = (Element) xmlNode;
        return element.hasAttribute("value") ? factory.parse(element.getAttribute("value")) : null;
    }
}
