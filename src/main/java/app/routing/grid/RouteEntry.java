package app.routing.grid;

import app.graph.Edge;
import app.layout.PortSide;

/**
 * What the search knows of one candidate interval of a step besides the interval itself; the costs
 * receive one per interval. The EdgeSectionAssigner makes one for each section of a fixed edge in
 * a cell, with the sides and points where it enters and leaves the cell (null inside).
 */
class RouteEntry {
    final Edge edge;
    final PortSide in;
    final PortSide out;
    private final byte kind;
    private final GridCell label;
    private final BorderInterval anchor;
    private final BorderInterval target;

    /**
     * A step of the search into the cell through the interval (anchor); kind 0 goes straight on,
     * 1 turns, 2 leaves the source. The target is the interval the route used before the step.
     */
    RouteEntry(byte kind, GridCell label, BorderInterval anchor, BorderInterval target) {
        this.edge = null;
        this.in = null;
        this.out = null;
        this.kind = kind;
        this.label = label;
        this.anchor = anchor;
        this.target = target;
    }

    RouteEntry(Edge edge, GridCell cell, PortSide in, PortSide out, BorderInterval entry, BorderInterval exit, int index) {
        this.edge = edge;
        this.in = in;
        this.out = out;
        this.kind = 0;
        this.label = cell;
        this.anchor = entry;
        this.target = exit;
    }

    byte getKind() {
        return kind;
    }

    GridCell getLabel() {
        return label;
    }

    BorderInterval getAnchor() {
        return anchor;
    }

    BorderInterval getTarget() {
        return target;
    }

    /**
     * Whether the section runs through the cell's top or bottom side.
     */
    boolean isVertical() {
        return in == PortSide.TOP || in == PortSide.BOTTOM || out == PortSide.TOP || out == PortSide.BOTTOM;
    }

    /**
     * Whether the section runs through the cell's left or right side.
     */
    boolean isHorizontal() {
        return in == PortSide.LEFT || in == PortSide.RIGHT || out == PortSide.LEFT || out == PortSide.RIGHT;
    }
}
