package app.graphml.io;

/**
 * The "BezierEdge" element: a Bezier curve.
 */
class BezierReadSerializer extends ReadSerializer {
    String getTypeName() {
        return "BezierEdge";
    }
}
