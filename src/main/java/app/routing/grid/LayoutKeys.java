package app.routing.grid;

/**
 * Keys of the cell properties that the stages write.
 */
class LayoutKeys {
    /**
     * The list of nodes whose box covers the cell.
     */
    static final Object NODES = "NODES";
}
