package app.engine;

import app.graph.DataProvider;
import app.graph.Edge;
import app.layout.LayoutGraph;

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

    /**
     * The constraint at the edge's source, or null where it has none.
     */
    public static PortConstraint forSource(LayoutGraph graph, Edge edge) {
        return of(graph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY), edge);
    }

    /**
     * The constraint at the edge's target, or null where it has none.
     */
    public static PortConstraint forTarget(LayoutGraph graph, Edge edge) {
        return of(graph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY), edge);
    }

    private static PortConstraint of(DataProvider provider, Edge edge) {
        return provider != null && provider.get(edge) instanceof PortConstraint ? (PortConstraint) provider.get(edge) : null;
    }

    public byte getSide() {
        return side;
    }

    public boolean isStrong() {
        return strong;
    }

    public boolean isAnySide() {
        return side == 0;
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
