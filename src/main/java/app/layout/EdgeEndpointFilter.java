package app.layout;

import app.graph.Edge;
import app.table.DocumentHandle;
import app.util.DataProviderAdapter;

/**
 * A mapping that determines whether or not the specified edge has an end point of any of the selected nodes.
 *
 */
class EdgeEndpointFilter extends DataProviderAdapter {
	private final EdgeStyleFactory factory;
	private final DocumentHandle graph;

	EdgeEndpointFilter(EdgeStyleFactory factory, DocumentHandle graph) {
		this.factory = factory;
		this.graph = graph;
	}

	/**
	 * Keys that are not edges yield false; an edge qualifies if either its source or target is
	 * selected.
	 */
	public boolean getBool(Object key) {
		if ( key instanceof Edge ) {
			final Edge e = (Edge)key;
			return ( graph.isSelected(e.source()) || graph.isSelected(e.target()) );
		}
		else {
			return false;
		}
	}
}
