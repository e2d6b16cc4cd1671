package app.table;

/**
 * A node of a document as the view tools see it: the node with its box.
 */
public class GraphContext {
    /**
     * Guard; stays false.
     */
    public static boolean flag;
}
