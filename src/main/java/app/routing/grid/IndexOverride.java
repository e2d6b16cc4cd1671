package app.routing.grid;

/**
 * The slot order with the slot at from taken out and put back at to.
 */
class IndexOverride extends NeighborLookup {
    private final int from;
    private final int to;

    IndexOverride(ScaleSolver solver, int from, int to) {
        super(solver);
        this.from = from;
        this.to = to;
    }

    /**
     * The data index of the slot at the position.
     */
    public int identity(int position) {
        if (position == to) {
            return from;
        }
        if (from < to && position >= from && position < to) {
            return position + 1;
        }
        if (to < from && position > to && position <= from) {
            return position - 1;
        }
        return position;
    }

    /**
     * The position of the slot with the data index.
     */
    public int identityIndex(int index) {
        if (index == from) {
            return to;
        }
        if (from < to && index > from && index <= to) {
            return index - 1;
        }
        if (to < from && index >= to && index < from) {
            return index + 1;
        }
        return index;
    }
}
