/*
 * A routing cost that penalizes entering cells that carry label-crossing values. onStart reads the
 * node label crossing penalty weight. computeCosts sums the cell's LABEL_COSTS values times that
 * weight, records the total, and puts it into every direction's cost when it is positive.
 */
package app.routing.grid;

import app.table.HashNode;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class NodeLabelPenalty extends AbstractRoutingCost {

    private double labelWeight;
    private boolean enabled;

    private static final long KEY = HashNode.createNode(7563443270525964584L, 8193645757552995498L, null).mix(249506781563738L);

    protected void onStart(SearchState state) {
        super.onStart(state);
        this.labelWeight = this.getState().getSettings().getPenaltySettings().getNodeLabelCrossingPenalty();
        // A weight of zero or below turns the penalty off.
        this.enabled = this.labelWeight > 0.0;
    }
    void computeCosts(SearchNode searchNode, GridCell cell, BorderInterval[] directions, RouteEntry[] steps, double[] costs, double[] secondaryCosts) {
        long l = KEY ^ 0x412acd5286b5L;
        double cost = this.computePenalty(cell);
        this.recordAlt("punish node label crossing", cost, false);
        // A zero cost leaves costs unchanged.
        if (cost > 0.0) {
            Arrays.fill(costs, cost);
        }
    }
    /**
     * Returns 0 when the penalty is off or when LABEL_COSTS is absent or empty. Example: values
     * 0.5 and 2.0 with weight 4 give 10.
     */
    private double computePenalty(GridCell cell) {
        boolean flag = Options.flag;
        double cost = 0.0;
        if (!this.enabled) {
            return cost;
        }
        List crossings = (List)cell.getProperty(LayoutKeys.LABEL_COSTS);
        if (crossings == null || crossings.size() == 0) {
            return cost;
        }
        Iterator iterator = crossings.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            Double crossing = (Double)obj;
            cost += crossing.doubleValue() * this.labelWeight;
            if (flag) return cost;
        }
        return cost;
    }
}
