package app.graphml.io;

/**
 * The "PolyLineEdge" element: a polyline, the program's own edge.
 */
class PolylineReadSerializer extends ReadSerializer {
    String getTypeName() {
        return "PolyLineEdge";
    }

    boolean writes() {
        return true;
    }
}
