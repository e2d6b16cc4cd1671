package app.routing.grid;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A node of the search: a cell entered through an interval, in a direction (0 north, 1 south,
 * 2 east, 3 west; -1 at a start cell), with the range that the straight run ending here may still
 * take, and the cost of the way to it.
 */
class SearchNode {
    final GridCell cell;
    final BorderInterval direction;
    final SearchNode previous;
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
     * The number of the straight run ending here: 1 for the one that began at the source; 0 at a
     * start cell.
     */
    int run;
    /**
     * Where the route enters the cell: the point of its interval nearest to where it entered the
     * cell before; the source's centre at a start cell.
     */
    double x;
    double y;
    /**
     * The step that made the node; null at a start cell.
     */
    RouteEntry step;
    /**
     * What the edge distance penalty keeps per node: the node that holds the intervals used in
     * the cells since the last turn, those intervals by cell, and the ones of this node's cell.
     */
    public SearchNode predecessor;
    public HashMap labelMap;
    public ArrayList labels;

    SearchNode(GridCell cell, BorderInterval direction, SearchNode previous, int heading, double low, double high) {
        this.cell = cell;
        this.direction = direction;
        this.previous = previous;
        this.heading = heading;
        this.low = low;
        this.high = high;
    }

    /**
     * Sets where the route enters the cell coming from the previous one; the length of that way.
     */
    double enter(SearchNode from) {
        x = direction.isVertical() ? direction.getCoordinate() : Math.max(low, Math.min(high, from.x));
        y = direction.isVertical() ? Math.max(low, Math.min(high, from.y)) : direction.getCoordinate();
        return Math.abs(x - from.x) + Math.abs(y - from.y);
    }

    SearchNode getPrevious() {
        return previous;
    }

    GridCell getCell() {
        return cell;
    }

    BorderInterval getDirection() {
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
