package app.graphml.io;

/**
 * The "QuadCurveEdge" element: a quadratic curve.
 */
class CurveEdgeSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "QuadCurveEdge";
    }
}
