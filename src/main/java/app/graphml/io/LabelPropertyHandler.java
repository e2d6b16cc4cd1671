package app.graphml.io;

import app.table.GraphNode;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * Gives a label the font size, colours and visibility that its element's attributes name.
 */
class LabelPropertyHandler {
    private final Color textColor;

    /**
     * The text colour for an element that names none, or null to keep the label's.
     */
    LabelPropertyHandler(Color textColor) {
        this.textColor = textColor;
    }

    void apply(Element element, GraphNode label) {
        if (element.hasAttribute("fontSize")) {
            label.setFontSize(Integer.parseInt(element.getAttribute("fontSize")));
        }
        Color text = color(element, "textColor");
        if (text != null || textColor != null) {
            label.setTextColor(text != null ? text : textColor);
        }
        Color background = color(element, "backgroundColor");
        if (background != null) {
            label.setBackgroundColor(background);
        }
        if (element.hasAttribute("visible")) {
            label.setVisible(Boolean.parseBoolean(element.getAttribute("visible")));
        }
    }

    private static Color color(Element element, String name) {
        String value = element.getAttribute(name);
        return value.startsWith("#") && value.length() >= 7 ? new Color(Integer.parseInt(value.substring(1, 7), 16)) : null;
    }
}
