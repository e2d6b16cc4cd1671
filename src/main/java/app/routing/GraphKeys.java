package app.routing;

/**
 * Keys of the providers that tell a router which edges to route.
 */
public class GraphKeys {
    /**
     * Edge map: true for the selected edges.
     */
    public static final Object SELECTED_EDGES_KEY = "SELECTED_EDGES";

    /**
     * Node map: true for the selected nodes.
     */
    public static final Object SELECTED_NODES_KEY = "SELECTED_NODES";
}
