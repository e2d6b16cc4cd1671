package app.graphml.io;

/**
 * The "BezierEdge" element: a Bezier curve.
 */
class BezierReadSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "BezierEdge";
    }
}
