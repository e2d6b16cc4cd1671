package app.graphml.io;

/**
 * The "ProxyNode" element: a node that stands for one of several realizers; read into the plain box.
 */
class ProxyNodeSerializer extends ParserState {
    public String getTypeName() {
        return "ProxyNode";
    }
}
