package app.routing.grid;

/**
 * Where one slot of a placement pass goes, with the flags of the stages it passed (1 pinned,
 * 2 fits without gaps, 4 fits with small gaps to its linked slots, 8 fits with the full distances,
 * 16 snapped to the grid, 32 conflict: its predecessor lies beyond its upper bound), and whether
 * it sits at its own lower bound.
 */
class SlotResult {
    private final double value;
    private final byte flags;
    private final boolean tight;

    SlotResult(double value, byte flags, boolean tight) {
        this.value = value;
        this.flags = flags;
        this.tight = tight;
    }

    double value() {
        return value;
    }

    boolean isTight() {
        return tight;
    }

    /**
     * Lower is better: a conflict costs most, then each stage the slot failed.
     */
    int cost() {
        return (isConflict() ? 16 : 0) + (isDeferred() ? 0 : 1) + (isOpen() ? 0 : 1) + (isLinked() ? 0 : 1) + (isClamped() ? 0 : 1);
    }

    boolean isPinned() {
        return (flags & 1) != 0;
    }

    boolean isDeferred() {
        return (flags & 2) != 0;
    }

    boolean isOpen() {
        return (flags & 4) != 0;
    }

    boolean isLinked() {
        return (flags & 8) != 0;
    }

    boolean isClamped() {
        return (flags & 16) != 0;
    }

    boolean isConflict() {
        return (flags & 32) != 0;
    }
}
