package app.graphml.io;

/**
 * The "SplineEdge" element: a spline.
 */
class SplineEdgeSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "SplineEdge";
    }
}
