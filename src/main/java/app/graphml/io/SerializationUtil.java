package app.graphml.io;

import a.geometry.LabelGeometry;
import a.h.b.input.ReadContext;
import a.h.b.input.XmlUtils;
import a.h.b.output.XmlWriter;
import app.table.GraphNode;

import javax.swing.Icon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers of the realizer serializers.
 */
final class SerializationUtil {
    private SerializationUtil() {
    }

    /**
     * Whether the read context holds TRUE under the key.
     */
    static boolean isFlagSet(ReadContext context, Object key) {
        return Boolean.TRUE.equals(context.lookup(key));
    }

    /**
     * The icon that the attribute names by its resource id in the read context, or null.
     */
    static Icon readIcon(Node xmlNode, String attribute, ReadContext context) {
        String id = ((Element) xmlNode).getAttribute(attribute);
        return !id.isEmpty() && context.lookup(id) instanceof Icon icon ? icon : null;
    }

    /**
     * Gives the label its text and attributes.
     */
    static void readLabelProperties(Node xmlNode, GraphNode label, LabelPropertyHandler handler, ReadContext context) {
        readLabelText(xmlNode, label, context);
        handler.apply((Element) xmlNode, label);
    }

    /**
     * Gives the label its text; the column or row of the table being read that a "ModelParameter"
     * child names becomes its model parameter, and the text beside such a child is trimmed of the
     * indentation around it.
     */
    static void readLabelText(Node xmlNode, GraphNode label, ReadContext context) {
        label.setText(XmlUtils.ownText(xmlNode));
        Node parameter = XmlUtils.findChild(xmlNode, "ModelParameter", XmlWriter.Y_NS);
        if (parameter != null) {
            label.setText(label.getText().trim());
            label.setModelParameter(new LabelModelParameterReader().read(parameter, context));
        }
    }

    /**
     * The label's box from the element's x, y, width and height; a missing size is the text's, a
     * missing place centres the label in a node of the given size. Null without any of them.
     */
    static LabelGeometry readLabelGeometry(Node xmlNode, double nodeWidth, double nodeHeight) {
        Element element = (Element) xmlNode;
        if (!element.hasAttribute("x") && !element.hasAttribute("y") && !element.hasAttribute("width") && !element.hasAttribute("height")) {
            return null;
        }
        double width = XmlUtils.number(element, "width", 0);
        double height = XmlUtils.number(element, "height", 0);
        return new LabelGeometry(XmlUtils.number(element, "x", (nodeWidth - width) / 2),
                XmlUtils.number(element, "y", (nodeHeight - height) / 2), width, height);
    }
}
