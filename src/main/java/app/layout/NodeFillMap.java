package app.layout;

import app.graph.Node;
import app.view.style.StateStyle;
import app.table.DocumentHandle;
import app.util.DataProviderAdapter;

/**
 * A mapping that returns one of two values for a node depending on whether it is selected in the graph.
 *
 */
class NodeFillMap extends DataProviderAdapter {
	private final NodeStyleFactory factory;
	private final DocumentHandle graph;

	NodeFillMap(NodeStyleFactory factory, DocumentHandle graph) {
		this.factory = factory;
		this.graph = graph;
	}

	/**
	 * Keys must be nodes; any other key fails the cast. The result depends only on selection
	 * state.
	 */
	public Object get(Object key) {
		final Node v = (Node)key;
		if ( graph.isSelected(v) ) {
			return StateStyle.SELECTED;
		}
		else {
			return StateStyle.NORMAL;
		}
	}
}
