package app.graphml.io;

/**
 * The "TextNode" element: a text node; read into the plain box.
 */
class TextNodeSerializer extends ParserState {
    public String getTypeName() {
        return "TextNode";
    }
}
