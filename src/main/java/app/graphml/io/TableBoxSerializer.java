package app.graphml.io;

/**
 * The "TableNode" element among the node kinds: the box of a table node without its columns and
 * rows. The table handlers, which come before the realizer handlers, read and write table nodes
 * whole; this serializer reads one into the plain box where they are not registered.
 */
class TableBoxSerializer extends ParserState {
    public String getTypeName() {
        return "TableNode";
    }
}
