package app.graphml.io;

/**
 * The "SplineEdge" element: a spline.
 */
class SplineReadSerializer extends ReadSerializer {
    String getTypeName() {
        return "SplineEdge";
    }
}
