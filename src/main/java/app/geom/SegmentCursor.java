package app.geom;

/**
 * Walks over line segments: segment() is the one at the position, next() moves on.
 */
public class SegmentCursor {
    private final LineSegment[] segments;
    private int position;

    public SegmentCursor(LineSegment[] segments) {
        this.segments = segments;
    }

    public boolean valid() {
        return position < segments.length;
    }

    public LineSegment segment() {
        return segments[position];
    }

    public void next() {
        position++;
    }
}
