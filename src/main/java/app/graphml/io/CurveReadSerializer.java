package app.graphml.io;

/**
 * The "QuadCurveEdge" element: a quadratic curve.
 */
class CurveReadSerializer extends ReadSerializer {
    String getTypeName() {
        return "QuadCurveEdge";
    }
}
