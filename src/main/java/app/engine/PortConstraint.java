package app.engine;

/**
 * Where an edge may meet its node: a side (1 north, 2 south, 4 east, 8 west, 0 any) and whether
 * the port is fixed at its place (strong) or may move along the side.
 */
public final class PortConstraint {
    private final byte side;
    private final boolean strong;

    private PortConstraint(byte side, boolean strong) {
        this.side = side;
        this.strong = strong;
    }

    public static PortConstraint create(byte side, boolean strong) {
        return new PortConstraint(side, strong);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PortConstraint && ((PortConstraint) other).side == side && ((PortConstraint) other).strong == strong;
    }

    @Override
    public int hashCode() {
        return side * 2 + (strong ? 1 : 0);
    }
}
