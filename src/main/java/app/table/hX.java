package app.table;

/**
 * The label slot of a node configuration: told when a label of a box changed.
 */
public interface hX {
    void resetBounds(GraphContext box, GraphNode label);
}
