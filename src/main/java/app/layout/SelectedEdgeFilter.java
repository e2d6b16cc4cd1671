/*
 * An edge predicate that is true exactly when the document reports the given edge as selected. Its
 * argument must be an Edge.
 */
package app.layout;

import app.graph.Edge;
import app.table.DocumentHandle;
import app.util.DataProviderAdapter;

class SelectedEdgeFilter extends DataProviderAdapter {
    private final DocumentHandle graph;
    private final ChannelEdgeRouter owner;

    SelectedEdgeFilter(ChannelEdgeRouter owner, DocumentHandle graph) {
        this.owner = owner;
        this.graph = graph;
    }

    public boolean getBool(Object object) {
        return this.graph.isSelected((Edge) object);
    }
}
