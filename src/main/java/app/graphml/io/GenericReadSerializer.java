package app.graphml.io;

/**
 * The "GenericEdge" element: an edge styled by a named configuration.
 */
class GenericReadSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "GenericEdge";
    }
}
