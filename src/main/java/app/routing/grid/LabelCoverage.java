package app.routing.grid;

/**
 * What a cell holds for the edge distance: the cell, the largest minimal distance of the routed
 * edges, and their number.
 */
class LabelCoverage {
    private final GraphNode cell;
    private final double maxWeight;
    private final Object count;

    LabelCoverage(GraphNode cell, double maxWeight, Object count) {
        this.cell = cell;
        this.maxWeight = maxWeight;
        this.count = count;
    }
}
