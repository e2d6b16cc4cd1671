package app.graphml.io;

/**
 * The "QuadCurveEdge" element: a quadratic curve.
 */
class CurveReadSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "QuadCurveEdge";
    }
}
