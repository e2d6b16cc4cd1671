package app.graphml.io;

/**
 * The "BezierEdge" element: a Bezier curve.
 */
class BezierEdgeSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "BezierEdge";
    }
}
