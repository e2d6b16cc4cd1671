/*
 * Writes a realizer's style properties as one "StyleProperties" element with a "Property" child
 * per entry, and reads those children back into a map. Values are written through String.valueOf,
 * so every value read back is a String, whatever its type was when written.
 */
package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.input.XmlUtils;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The "StyleProperties" element of a realizer: one "Property" child with name and value per style
 * property.
 */
final class StylePropertiesIO {
    private StylePropertiesIO() {
    }

    static void write(Set<Map.Entry<String, Object>> properties, XmlWriter writer, WriteContext context) {
        // An empty set writes nothing, not even an empty "StyleProperties" element.
        if (properties.isEmpty()) {
            return;
        }
        writer.startElement("StyleProperties", XmlWriter.Y_NS);
        for (Map.Entry<String, Object> property : properties) {
            writer.startElement("Property", XmlWriter.Y_NS).writeAttribute("name", property.getKey())
                    .writeAttribute("value", String.valueOf(property.getValue())).endElement();
        }
        writer.endElement();
    }

    static Map<String, Object> read(Node xmlNode, ReadContext context) {
        Map<String, Object> properties = new LinkedHashMap<>();
        // Children other than "Property" are skipped. A repeated name keeps its last value at its
        // first position in the map.
        for (Element property : XmlUtils.elements(xmlNode)) {
            if ("Property".equals(property.getLocalName())) {
                properties.put(property.getAttribute("name"), property.getAttribute("value"));
            }
        }
        return properties;
    }
}
