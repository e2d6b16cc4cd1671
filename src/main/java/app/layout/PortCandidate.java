package app.layout;

/**
 * A place where an edge may meet its node: a direction (1 north, 2 south, 4 east, 8 west, 255 any)
 * and, for a fixed candidate, the offset of the port from the node's centre.
 */
public class PortCandidate {
    /**
     * Edge map: a collection of the PortCandidates allowed at the edge's source.
     */
    public static final Object SOURCE_KEY = "SOURCE_PORT_CANDIDATES";

    /**
     * Edge map: a collection of the PortCandidates allowed at the edge's target.
     */
    public static final Object TARGET_KEY = "TARGET_PORT_CANDIDATES";

    private final boolean fixed;
    private final double xOffset;
    private final double yOffset;
    private final int direction;

    private PortCandidate(boolean fixed, double xOffset, double yOffset, int direction) {
        this.fixed = fixed;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.direction = direction;
    }

    public static PortCandidate createFixed(double xOffset, double yOffset, int direction) {
        return new PortCandidate(true, xOffset, yOffset, direction);
    }

    public static PortCandidate createFree(int direction) {
        return new PortCandidate(false, 0, 0, direction);
    }

    public boolean isFixed() {
        return fixed;
    }

    public double getXOffset() {
        return xOffset;
    }

    public double getYOffset() {
        return yOffset;
    }

    public int getDirection() {
        return direction;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PortCandidate)) {
            return false;
        }
        PortCandidate c = (PortCandidate) other;
        return c.fixed == fixed && c.xOffset == xOffset && c.yOffset == yOffset && c.direction == direction;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(xOffset) * 31 + Double.hashCode(yOffset) * 7 + direction * 2 + (fixed ? 1 : 0);
    }
}
