package app.graphml.io;

/**
 * The "SVGNode" element: an SVG image node; read into the plain box.
 */
class SvgNodeSerializer extends ParserState {
    public String getTypeName() {
        return "SVGNode";
    }
}
