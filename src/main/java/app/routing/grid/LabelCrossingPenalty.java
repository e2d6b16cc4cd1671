/*
 * Adds one equal cost to every output slot: the sum of the label's stored weights, each multiplied
 * by the group spacing read in onStart. A spacing of zero or less, or a label without weights,
 * gives 0.
 */
package app.routing.grid;

import app.table.HashNode;

import java.util.Arrays;
import java.util.List;

/**
 * Adjusts path costs by the weighted label crossings of a label.
 */
class LabelCrossingPenalty extends AbstractRoutingCost {

    private double crossingWeight;
    private boolean enabled;
    private static final long seed = HashNode.createNode(-4003383169694420434L,
            -2106164661205785576L, null).mix(52494212713608L);

    protected void onStart(SearchState request) {
        super.onStart(request);
        PenaltySettings settings = getState().getSettings().getPenaltySettings();
        crossingWeight = settings.getGroupSpacing();
        enabled = crossingWeight > 0;
    }

    void computeCosts(SearchNode state, GridCell label, BorderInterval[] anchors,
                   RouteEntry[] candidates, double[] output, double[] heuristics) {
        long key = seed ^ 0x6760e50f071eL;
        double acc = sumWeights(label);
        recordValue("punish edge label crossing", acc, false);
        // Output is left untouched unless the sum is positive; weights [1.0, 2.5] with spacing 2
        // fill each slot with 7.0.
        if (acc > 0) {
            Arrays.fill(output, acc);
        }
    }

    @SuppressWarnings("unchecked")
    private double sumWeights(GridCell target) {
        if (!enabled) {
            return 0;
        }

        List weights = (List) target.getProperty(LayoutKeys.LABEL_WEIGHTS);
        if (weights == null || weights.size() == 0) {
             return 0;
        }

        double sum = 0;
        for (double w : (List<Double>) weights) {
            sum += (w * crossingWeight);
        }
        return sum;
    }
}
