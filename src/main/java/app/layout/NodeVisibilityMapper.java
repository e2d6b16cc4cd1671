/*
 * Maps each node to a style state: SELECTED when the document reports the node as selected, NORMAL
 * otherwise.
 */
package app.layout;

import app.graph.Node;
import app.table.DocumentHandle;
import app.util.DataProviderAdapter;
import app.view.style.StateStyle;

class NodeVisibilityMapper extends DataProviderAdapter {
    private final DocumentHandle graph;
    private final NodeStyleFactory owner;

    NodeVisibilityMapper(NodeStyleFactory owner, DocumentHandle graph) {
        this.owner = owner;
        this.graph = graph;
    }

    public Object get(Object object) {
        // The argument must be a Node, since it is cast before the selection query.
        if (graph.isSelected((Node) object)) {
            return StateStyle.SELECTED;
        }
        return StateStyle.NORMAL;
    }
}
