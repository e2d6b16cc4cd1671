package app.graphml.io;

/**
 * The "ArcEdge" element: an arc.
 */
class ArcReadSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "ArcEdge";
    }
}
