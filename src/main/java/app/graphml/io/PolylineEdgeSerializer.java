package app.graphml.io;

/**
 * The "PolyLineEdge" element: a polyline, the program's own edge.
 */
class PolylineEdgeSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "PolyLineEdge";
    }

    boolean writes() {
        return true;
    }
}
