/*
 * An edge predicate that reads both endpoints from a node-to-boolean map and is true when either
 * endpoint is marked true there.
 */
package app.layout;

import app.graph.Edge;
import app.graph.NodeMap;
import app.util.DataProviderAdapter;

class EitherEndpointSelectedPredicate extends DataProviderAdapter {
    private final NodeMap node2IsSelected;
    private final ParallelEdgeLayoutModule owner;

    EitherEndpointSelectedPredicate(ParallelEdgeLayoutModule owner, NodeMap node2IsSelected) {
        this.owner = owner;
        this.node2IsSelected = node2IsSelected;
    }

    public boolean getBool(Object object) {
        Edge edge = (Edge) object;
        // The source is checked first. A true source returns at once, without reading the target's
        // entry.
        if (this.node2IsSelected.getBool(edge.source())) {
            return true;
        }
        // Reached only when the source is false, so the target's entry alone decides the result.
        return this.node2IsSelected.getBool(edge.target());
    }
}
