package app.graphml.io;

/**
 * The "ArcEdge" element: an arc.
 */
class ArcReadSerializer extends ReadSerializer {
    String getTypeName() {
        return "ArcEdge";
    }
}
