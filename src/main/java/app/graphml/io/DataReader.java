package app.graphml.io;

import org.w3c.dom.Element;

/**
 * Reads a data element that no key handler read: its key and its text.
 */
class DataReader {
    private String key;
    private String text;

    /**
     * False for an element without content.
     */
    boolean read(Element data) {
        key = data.getAttribute("key");
        text = data.getTextContent().trim();
        return !text.isEmpty() || data.hasChildNodes();
    }
}
