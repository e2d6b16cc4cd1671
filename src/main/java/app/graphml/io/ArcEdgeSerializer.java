package app.graphml.io;

/**
 * The "ArcEdge" element: an arc.
 */
class ArcEdgeSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "ArcEdge";
    }
}
