package app.graphml.io;

/**
 * The "SplineEdge" element: a spline.
 */
class SplineReadSerializer extends EdgeRealizerSerializer {
    String getTypeName() {
        return "SplineEdge";
    }
}
