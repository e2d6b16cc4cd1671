package a.h.b.input;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * DOM helpers of the GraphML reader.
 */
public class XmlUtils {
    private XmlUtils() {
    }

    /**
     * The first child element with the local name in the namespace, or null.
     */
    public static Node findChild(Node parent, String localName, String ns) {
        for (Element child : elements(parent)) {
            if (localName.equals(child.getLocalName()) && ns.equals(child.getNamespaceURI())) {
                return child;
            }
        }
        return null;
    }

    /**
     * The node's text, trimmed.
     */
    public static String getContent(Node node) {
        return node.getTextContent().trim();
    }

    /**
     * The text directly inside the node, without that of its child elements.
     */
    public static String ownText(Node node) {
        StringBuilder text = new StringBuilder();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Text) {
                text.append(children.item(i).getNodeValue());
            }
        }
        return text.toString();
    }

    public static List<Element> elements(Node parent) {
        List<Element> result = new ArrayList<>();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                result.add((Element) children.item(i));
            }
        }
        return result;
    }

    /**
     * The attribute as a number, or the default where it is absent.
     */
    public static double number(Element element, String name, double otherwise) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? otherwise : Double.parseDouble(value);
    }
}
