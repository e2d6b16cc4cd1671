package app.routing.grid;

/**
 * Keys of the cell properties that NodeMarginStage writes for the node to edge distance.
 */
class CellKeys {
    /**
     * The list of nodes whose box, grown by the minimal node to edge distance, covers the cell.
     */
    static final Object START_NODES = "START_NODES";

    /**
     * The list of nodes whose own box covers the cell.
     */
    static final Object END_NODES = "END_NODES";
}
