package app.routing.grid;

import app.geom.LineSegment;
import app.graph.Edge;

/**
 * A section of a fixed edge: some consecutive segments of its path, with the index of the first
 * in the whole path.
 */
class EdgeSection {
    private final Edge edge;
    private final LineSegment[] segments;
    private final int index;

    EdgeSection(Edge edge, LineSegment[] segments, int index) {
        this.edge = edge;
        this.segments = segments;
        this.index = index;
    }

    static Edge getEdge(EdgeSection state) {
        return state.edge;
    }

    static LineSegment[] getSegments(EdgeSection state) {
        return state.segments;
    }

    static int getIndex(EdgeSection state) {
        return state.index;
    }
}
