package app.group;

/**
 * Where edges meet a node: the offset of the meeting point from the node's centre, rounded to
 * whole units. Edges with equal groups at one node meet it at the same point.
 */
public final class Group {
    /**
     * No meeting point: the edge leaves towards the node's own centre.
     */
    public static final Group NONE = new Group(0, 0);

    private final long dx;
    private final long dy;

    public Group(double dx, double dy) {
        this.dx = Math.round(dx);
        this.dy = Math.round(dy);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Group && ((Group) other).dx == dx && ((Group) other).dy == dy;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(dx) * 31 + Long.hashCode(dy);
    }

    @Override
    public String toString() {
        return dx + "," + dy;
    }
}
