package app.routing.grid;

/**
 * Keys of the cell properties that the stages write.
 */
class LayoutKeys {
    /**
     * The list of nodes whose box covers the cell.
     */
    static final Object NODES = "NODES";

    /**
     * The list of nodes whose box, grown by the minimal node to edge distance, covers the cell.
     */
    static final Object START_NODES = "START_NODES";

    /**
     * The list of nodes whose own box covers the cell.
     */
    static final Object END_NODES = "END_NODES";

    /**
     * The label layouts of the node labels whose box covers the cell.
     */
    static final Object LABEL_BOXES = "LABEL_BOXES";

    /**
     * The crossing cost factors (Doubles) of those node labels, in the same order.
     */
    static final Object LABEL_COSTS = "LABEL_COSTS";

    /**
     * The crossing cost factors (Doubles) of the labels of fixed edges whose box covers the cell.
     */
    static final Object LABEL_WEIGHTS = "LABEL_WEIGHTS";

    /**
     * The numbers (int[2]) of vertical and of horizontal runs of routed edges through the cell.
     */
    static final Object RUNS = "RUNS";

    /**
     * The partition grid cell (a GridElement) that the cell lies in.
     */
    static final Object SOURCE = "SOURCE";

    /**
     * The index (Integer) of the partition grid column that the cell lies in.
     */
    static final Object COLUMN_INDEX = "COLUMN_INDEX";

    /**
     * The index (Integer) of the partition grid row that the cell lies in.
     */
    static final Object ROW_INDEX = "ROW_INDEX";
}
