package app.routing.grid;

import app.geom.LineSegment;
import app.graph.Edge;

/**
 * The segments of a route as it lies now: for an edge the segments of its path, for a shared
 * route none yet.
 */
class CachedBox {
    final Route route;
    private final LineSegment[] segments;

    CachedBox(Route route, RoutingContext context) {
        this.route = route;
        this.segments = new LineSegment[0];
    }

    CachedBox(Edge edge, RoutingContext context) {
        this.route = null;
        this.segments = Options.segments(edge, context.getGraph());
    }

    int size() {
        return segments.length;
    }
}
