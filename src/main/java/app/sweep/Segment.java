package app.sweep;

import app.graph.Edge;

/**
 * The span of an edge in a scanline: it lies at coord and runs from start to end.
 */
class Segment {
    final Edge edge;
    double coord;
    final double start;
    final double end;

    Segment(Edge edge, double coord, double start, double end) {
        this.edge = edge;
        this.coord = coord;
        this.start = start;
        this.end = end;
    }

    static void setCoord(Segment segment, double coord) {
        segment.coord = coord;
    }

    public String toString() {
        return "@" + coord + " [" + start + ", " + end + "]";
    }
}
