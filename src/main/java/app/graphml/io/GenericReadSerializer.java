package app.graphml.io;

/**
 * The "GenericEdge" element: an edge styled by a named configuration.
 */
class GenericReadSerializer extends ReadSerializer {
    String getTypeName() {
        return "GenericEdge";
    }
}
