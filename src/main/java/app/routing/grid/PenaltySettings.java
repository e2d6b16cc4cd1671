package app.routing.grid;

/**
 * The costs the path search weighs a route by, in units of ten lengths of route.
 */
public class PenaltySettings {
    private double bendPenalty = 3;
    private double crossingPenalty = 1;
    private double nodeCrossingCost = 50;
    private double nodeToEdgeDistancePenalty = 20;
    private double nodeLabelCrossingPenalty = 20;
    private double groupSpacing = 20;
    private double minEdgeDistance = 2;
    private double cellReentryPenalty = 50;

    public double getBendPenalty() {
        return bendPenalty;
    }

    public void setBendPenalty(double bendPenalty) {
        this.bendPenalty = bendPenalty;
    }

    /**
     * The cost of crossing another routed edge.
     */
    public double getCrossingPenalty() {
        return crossingPenalty;
    }

    public void setCrossingPenalty(double crossingPenalty) {
        this.crossingPenalty = crossingPenalty;
    }

    /**
     * The cost of running into a node other than the edge's ends; 0 or less turns it off.
     */
    public double getNodeCrossingCost() {
        return nodeCrossingCost;
    }

    /**
     * The cost of coming nearer to a node than the minimal node to edge distance; 0 or less turns
     * it off.
     */
    public double getNodeToEdgeDistancePenalty() {
        return nodeToEdgeDistancePenalty;
    }

    /**
     * The cost of running into a node label's box, times its factor; 0 or less turns it off.
     */
    public double getNodeLabelCrossingPenalty() {
        return nodeLabelCrossingPenalty;
    }

    /**
     * The cost of running into the label box of an edge not routed now; 0 or less turns it off.
     */
    public double getGroupSpacing() {
        return groupSpacing;
    }

    /**
     * The cost of entering through an interval too narrow to keep the minimal edge distance to the
     * routes already there; 0 or less turns it off.
     */
    public double getMinEdgeDistance() {
        return minEdgeDistance;
    }

    /**
     * The cost of stepping back into a column or row of the partition grid, against the way from
     * the source's lane to the target's; 0 or less turns it off.
     */
    public double getCellReentryPenalty() {
        return cellReentryPenalty;
    }
}
