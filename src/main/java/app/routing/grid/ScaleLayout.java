package app.routing.grid;

import java.util.ArrayList;

/**
 * The result of one placement pass: its slots, its stage (0 plain, 1 gaps, 3 full distances,
 * 2 full distances on the grid), its total cost, whether a slot conflicted, and the moves found
 * for the slots that failed.
 */
class ScaleLayout {
    final SlotResult[] slots;
    final ArrayList ranges;
    private final int type;
    private final int cost;
    private final boolean conflict;

    ScaleLayout(SlotResult[] slots, int type, int cost, boolean conflict, ArrayList ranges) {
        this.slots = slots;
        this.type = type;
        this.cost = cost;
        this.conflict = conflict;
        this.ranges = ranges;
    }

    boolean hasPending() {
        return !ranges.isEmpty();
    }

    boolean isComplete() {
        return ranges.isEmpty() && !conflict;
    }

    /**
     * Without a conflict before with one, then the more demanding stage, then the lower cost.
     */
    boolean isBetterThan(ScaleLayout other) {
        if (conflict != other.conflict) {
            return !conflict;
        }
        if (rank() != other.rank()) {
            return rank() > other.rank();
        }
        return cost < other.cost;
    }

    private int rank() {
        return type == 2 ? 4 : type;
    }
}
