package app.graphml.io;

/**
 * The "GenericEdge" element: an edge styled by a named configuration.
 */
class GenericEdgeSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "GenericEdge";
    }
}
