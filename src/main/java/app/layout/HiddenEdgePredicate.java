/*
 * A predicate over edge views. It resolves each view to its graph edge through the canvas, then
 * reports the boolean stored for that edge in the hidden-edges map.
 */
package app.layout;

import app.graph.DataMap;
import app.graph.Edge;
import app.util.DataProviderAdapter;
import app.view.EdgeView;
import app.table.Canvas;

class HiddenEdgePredicate extends DataProviderAdapter {
    private final Canvas graph;
    private final DataMap hiddenEdgesMap;
    private final HiddenEdgeOwner owner;

    HiddenEdgePredicate(HiddenEdgeOwner owner, Canvas graph, DataMap hiddenEdgesMap) {
        this.owner = owner;
        this.graph = graph;
        this.hiddenEdgesMap = hiddenEdgesMap;
    }

    public boolean getBool(Object object) {
        // Arguments that are not an EdgeView, null included, count as not hidden.
        if (object instanceof EdgeView) {
            EdgeView edgeView = (EdgeView) object;
            Edge edge = this.graph.getEdge(edgeView);
            // The map is queried with whatever edge the canvas returns for this view.
            return this.hiddenEdgesMap.getBool(edge);
        }
        return false;
    }
}
