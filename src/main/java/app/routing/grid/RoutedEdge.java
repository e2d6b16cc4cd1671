package app.routing.grid;

import app.geom.LineSegment;
import app.graph.Edge;
import app.layout.EdgeLayout;

/**
 * One orthogonal segment of an edge to place in its channel: the range its coordinate may take
 * (bounds), its extent along the channel (the required interval) and, for a merged segment, the
 * group it stands for. A segment made from a line is fixed at the line's coordinate.
 */
public class RoutedEdge {
    private final Edge edge;
    private final int index;
    private final EdgeLayout layout;
    private final Interval bounds;
    private final Interval preferred;
    private final Interval required;
    private final boolean fixed;
    private byte side;
    private EdgeGroup group;

    RoutedEdge(Edge edge, int index, EdgeLayout layout, Interval bounds, Interval preferred, Interval required) {
        this.edge = edge;
        this.index = index;
        this.layout = layout;
        this.bounds = bounds;
        this.preferred = preferred;
        this.required = required;
        this.fixed = false;
    }

    RoutedEdge(Edge edge, int index, LineSegment segment) {
        boolean horizontal = Options.isHorizontal(segment);
        double at = horizontal ? segment.getStart().getY() : segment.getStart().getX();
        double a = horizontal ? segment.getStart().getX() : segment.getStart().getY();
        double b = horizontal ? segment.getEnd().getX() : segment.getEnd().getY();
        this.edge = edge;
        this.index = index;
        this.layout = null;
        this.bounds = new Interval(at, at);
        this.preferred = null;
        this.required = new Interval(Math.min(a, b), Math.max(a, b));
        this.fixed = true;
    }

    public void assignRoute(EdgeGroup group) {
        this.group = group;
    }

    EdgeGroup getGroup() {
        return group;
    }

    /**
     * The graph edge, or null for a merged segment.
     */
    Object getNode() {
        return edge;
    }

    int getIndex() {
        return index;
    }

    EdgeLayout getEdgeLayout() {
        return layout;
    }

    /**
     * The side the segment leans to: 1 towards its upper bound, 2 towards its lower one, 0 none.
     */
    byte getSide() {
        return side;
    }

    void setSide(byte side) {
        this.side = side;
    }

    /**
     * 1 for a segment leaning to its upper bound, -1 to its lower one, else 0.
     */
    int direction() {
        return side == 1 ? 1 : side == 2 ? -1 : 0;
    }

    Interval getPreferredInterval() {
        return preferred;
    }

    Interval getBounds() {
        return bounds;
    }

    /**
     * The segment's extent along the channel: its required interval.
     */
    Interval getPosition() {
        return required;
    }

    boolean isFixed() {
        return fixed;
    }
}
