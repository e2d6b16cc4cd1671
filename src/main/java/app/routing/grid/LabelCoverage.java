package app.routing.grid;

import java.util.List;

/**
 * What a cell holds for the edge distance: the largest minimal distance of the routed edges, and
 * the runs of the routes through the cell (LayoutKeys.RUNS). An interval is optimal when it is
 * wide enough for the runs already through the cell across it, the intervals this route uses in
 * the cell, and one more, each the minimal distance from the next.
 */
class LabelCoverage {
    private final GridCell cell;
    private final double maxWeight;
    private final Object count;

    LabelCoverage(GridCell cell, double maxWeight, Object count) {
        this.cell = cell;
        this.maxWeight = maxWeight;
        this.count = count;
    }

    boolean[] getOptimal(BorderInterval[] anchors, List continuations) {
        boolean[] result = new boolean[anchors.length];
        for (int i = 0; i < anchors.length; i++) {
            int own = 0;
            for (Object used : continuations) {
                if (used != null && ((BorderInterval) used).isVertical() == anchors[i].isVertical()) {
                    own++;
                }
            }
            result[i] = fits(anchors[i], own);
        }
        return result;
    }

    /**
     * Blocked intervals (the flags may be null) are not optimal.
     */
    boolean[] getOptimal(BorderInterval[] anchors, boolean[] blocked) {
        boolean[] result = new boolean[anchors.length];
        for (int i = 0; i < anchors.length; i++) {
            result[i] = (blocked == null || !blocked[i]) && fits(anchors[i], 0);
        }
        return result;
    }

    private boolean fits(BorderInterval anchor, int own) {
        int[] runs = (int[]) cell.getProperty(LayoutKeys.RUNS);
        // Runs across a vertical interval are horizontal ones, counted in slot 1.
        int others = runs == null ? 0 : runs[anchor.isVertical() ? 1 : 0];
        return anchor.getInterval().getLength() >= (others + own) * maxWeight;
    }
}
