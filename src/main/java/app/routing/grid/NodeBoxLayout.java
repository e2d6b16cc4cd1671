/*
 * Registers every node's box with the layout manager, keyed by the node, and later stores the node
 * list the manager returns for a cell as that cell's NODES property.
 */
package app.routing.grid;

class NodeBoxLayout extends LayoutStage {

	public void apply( RoutingContext t, LayoutManager manager ) {
		super.apply( t, manager );
		app.layout.LayoutGraph graph = t.getGraph();
		app.util.NodeCursor nodes = graph.nodeCursor();
		do {
			if ( !nodes.ok() ) {
				break;
			}
			app.graph.Node node = nodes.node();
			app.geom.Size size = nodeBounds( graph, node );
			app.geom.Point orig = graph.getCenter( node );
			// The box is centered on the node: a center of (50,20) and a size of 30 by 10 give the
			// origin (35,15).
			double ox = orig.getX() - size.width * 0.5;
			double oy = orig.getY() - size.height * 0.5;
			getManager().addEntry( new app.geom.Rect( ox, oy, size.width, size.height ), node );
			nodes.next();
			if ( Options.stop ) {
				break;
			}
		} while ( !Options.stop );
	}

	public void fillCell( GridCell group ) {
		group.setProperty( LayoutKeys.NODES, getManager().findLabelNodes( group ) );
	}

	protected app.geom.Size nodeBounds( app.layout.LayoutGraph graph, app.graph.Node v ) {
		return graph.getSize( v );
	}

}
