package app.layout2;

import a.graph.Endpoint;
import a.graph.EndpointCursor;
import a.table.hierarchy.HierarchyManager;
import app.graph.Node;
import app.table.DocumentHandle;

/**
 * The node hierarchy of a document as the configurable boxes read it.
 */
public class LayoutIndex {
    /**
     * Guard; stays 0.
     */
    public static int mode;

    private final HierarchyManager hierarchy;

    private LayoutIndex(HierarchyManager hierarchy) {
        this.hierarchy = hierarchy;
    }

    /**
     * The hierarchy of the graph, or null where it is no document.
     */
    public static LayoutIndex of(Object graph) {
        return graph instanceof DocumentHandle ? new LayoutIndex(((DocumentHandle) graph).getHierarchy()) : null;
    }

    /**
     * The nodes directly inside the endpoint.
     */
    public EndpointCursor getCursor(Endpoint ep) {
        return new EndpointCursor(hierarchy.getChildren((Node) ep));
    }

    public boolean hasEndpoints(Endpoint ep) {
        return ((Node) ep).getGraph().nodeList().contains(ep);
    }
}
