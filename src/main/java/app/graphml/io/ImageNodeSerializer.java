package app.graphml.io;

/**
 * The "ImageNode" element: an image node; the program has none, so it reads into the plain box.
 */
class ImageNodeSerializer extends ParserState {
    public String getTypeName() {
        return "ImageNode";
    }
}
