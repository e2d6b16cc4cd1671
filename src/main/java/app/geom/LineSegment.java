package app.geom;

/**
 * A straight line from a start point to an end point; as a Box it spans from its start to its
 * end.
 */
public class LineSegment implements Box {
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

    public Point getMin() {
        return start;
    }

    public Point getMax() {
        return end;
    }

    public double getDeltaX() {
        return end.x - start.x;
    }

    public double getDeltaY() {
        return end.y - start.y;
    }

    public double getLength() {
        return Math.hypot(getDeltaX(), getDeltaY());
    }

    /**
     * Whether the segment shares a point with the rectangle's inside or border.
     */
    public boolean intersects(Rect rect) {
        return new java.awt.geom.Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight())
                .intersectsLine(start.x, start.y, end.x, end.y);
    }
}
