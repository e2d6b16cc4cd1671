package app.graphml.io;

/**
 * The "TableNode" element: a table node; its box reads into the plain box.
 */
class TableWriteSerializer extends ParserState {
    public String getTypeName() {
        return "TableNode";
    }
}
