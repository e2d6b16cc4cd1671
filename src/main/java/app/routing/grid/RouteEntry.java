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

    RouteEntry(Edge edge, GraphNode cell, PortSide in, PortSide out, Endpoint entry, Endpoint exit, int index) {
        this.edge = edge;
        this.in = in;
        this.out = out;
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
