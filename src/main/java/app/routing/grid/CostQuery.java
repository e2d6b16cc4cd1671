package app.routing.grid;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A node of the search: a cell entered through an interval, in a direction (0 north, 1 south,
 * 2 east, 3 west; -1 at a start cell), with the range that the straight run ending here may still
 * take, and the cost of the way to it.
 */
class CostQuery {
    final GraphNode cell;
    final Endpoint direction;
    final CostQuery previous;
    final int heading;
    final double low;
    final double high;
    double cost;
    Pair handle;
    /**
     * Set once the search has taken the node from its queue.
     */
    boolean closed;
    /**
     * Whether the straight run ending here began at the source.
     */
    boolean portRun;
    /**
     * The step that made the node; null at a start cell.
     */
    RouteEntry step;
    /**
     * What the edge distance penalty keeps per node: the node that holds the intervals used in
     * the cells since the last turn, those intervals by cell, and the ones of this node's cell.
     */
    public CostQuery predecessor;
    public HashMap labelMap;
    public ArrayList labels;

    CostQuery(GraphNode cell, Endpoint direction, CostQuery previous, int heading, double low, double high) {
        this.cell = cell;
        this.direction = direction;
        this.previous = previous;
        this.heading = heading;
        this.low = low;
        this.high = high;
    }

    CostQuery getPrevious() {
        return previous;
    }

    GraphNode getCell() {
        return cell;
    }

    Endpoint getDirection() {
        return direction;
    }

    boolean isAtStart() {
        return previous == null;
    }

    RouteEntry getStep() {
        return step;
    }

    /**
     * What the cell holds for the edge distance.
     */
    Object getHint() {
        return cell.getCoverage();
    }
}
