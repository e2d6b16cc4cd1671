package app.layout;

/**
 * Keys of the edge data that layouters read from the graph.
 */
public class EdgeDataKeys {
    /**
     * Edge map: the weight of the edge.
     */
    public static final Object WEIGHT_KEY = "EDGE_WEIGHT";

    /**
     * Edge map: the label of the edge.
     */
    public static final Object LABEL_KEY = "EDGE_LABEL";
}
