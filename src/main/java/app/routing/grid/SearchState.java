package app.routing.grid;

import app.graph.Edge;

import java.util.Set;

/**
 * The search for the route of one edge: its settings, the cells inside its source and target, and
 * the source box as the start cell.
 */
class SearchState {
    private final Edge edge;
    private final RoutingSettings settings;
    private final GridCell startCell;
    private final Set<GridCell> sourceCells;
    private final Set<GridCell> targetCells;
    private final PathSearch search;

    SearchState(Edge edge, RoutingSettings settings, GridCell startCell, Set<GridCell> sourceCells, Set<GridCell> targetCells, PathSearch search) {
        this.search = search;
        this.edge = edge;
        this.settings = settings;
        this.startCell = startCell;
        this.sourceCells = sourceCells;
        this.targetCells = targetCells;
    }

    Edge getEdge() {
        return edge;
    }

    RoutingSettings getSettings() {
        return settings;
    }

    /**
     * A cell covering the source node's box.
     */
    GridCell getStartCell() {
        return startCell;
    }

    boolean isStartCell(GridCell cell) {
        return sourceCells.contains(cell);
    }

    boolean isTargetCell(GridCell cell) {
        return targetCells.contains(cell);
    }

    /**
     * The index-th of the cells inside the source node.
     */
    GridCell getSourceCell(int index) {
        return new java.util.ArrayList<>(sourceCells).get(index);
    }

    GridCell getTargetCell(int index) {
        return new java.util.ArrayList<>(targetCells).get(index);
    }

    /**
     * The search that runs for the edge.
     */
    PathSearch getContext() {
        return search;
    }

    /**
     * The items whose search nodes the search keeps: the edge.
     */
    app.base.Cursor getCursor() {
        return new app.base.Cursor(java.util.List.of(edge));
    }
}
