package app.geom;

/**
 * A straight line from a start point to an end point.
 */
public class LineSegment {
    private final Point start;
    private final Point end;

    public LineSegment(Point start, Point end) {
        this.start = start;
        this.end = end;
    }

    public Point getStart() {
        return start;
    }

    public Point getEnd() {
        return end;
    }
}
