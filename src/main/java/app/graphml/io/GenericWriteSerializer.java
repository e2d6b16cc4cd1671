package app.graphml.io;

/**
 * The "GenericNode" element: a node styled by a named configuration; read into the plain box, configuration and style properties left out.
 */
class GenericWriteSerializer extends ParserState {
    public String getTypeName() {
        return "GenericNode";
    }
}
