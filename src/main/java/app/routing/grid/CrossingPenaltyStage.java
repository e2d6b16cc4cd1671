/*
 * Registers an enlarged box for each node label with the layout manager during apply, and later
 * gathers, for each grid cell, the label entries the manager reports for that cell into two cell
 * properties. apply has to run first, since it sets the enabled flag that fillCell checks. Nothing
 * happens at all when node labels are not considered.
 */
package app.routing.grid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CrossingPenaltyStage extends LayoutStage {

	boolean enabled;

	private static final long costKey = app.table.HashNode.createNode( -6020081876490815168L, -8951296514965896144L, null ).mix( 23579757032738L );

	private static final double crossingMargin = 3;

	public void apply( RoutingContext t, LayoutManager manager ) {
		long mixed = costKey ^ 0x4e3014c4132L;
		super.apply( t, manager );

		app.graph.DataProvider labelFactor;
		app.layout.LayoutGraph graph;
		boolean strictPlacement;
		app.graph.DataProvider placement;
	
		// When false, apply adds no entries and fillCell returns at once.
		enabled = t.getOptions().isConsiderNodeLabels();
		if ( !enabled ) {
			return;
		}

		// Without this provider every label keeps the factor 1.
		labelFactor = t.getGraph().getDataProvider( "y.layout.router.polyline.EdgeRouter.LABEL_CROSSING_COST_FACTOR_DPKEY" );
		strictPlacement = t.getOptions().ignoresInnerLabels();
		graph = t.getGraph();
		// Labels this provider marks true get no entry.
		placement = graph.getDataProvider( app.layout.LabelKeys.IGNORED );
		app.util.NodeCursor nodes = graph.nodeCursor();
		do {
			if ( !nodes.ok() ) {
				break;
			}
			app.graph.Node v = nodes.node();
			app.geom.Rect lb = graph.getBox( v );
			app.layout.LabelLayout[] models = graph.getLabelLayouts( v );
			for ( app.layout.LabelLayout model : models ) {
				if ( Options.stop ) {
					break;
				}
				if ( placement != null && placement.getBool( model ) ) {
					continue;
				}
				// The label's bounds come from its model placing a box of the label's oriented
				// size relative to the node box.
				app.geom.Rect interior = nodeBox( model, lb );
				// labels lying completely inside their node are skipped in strict mode
				if ( strictPlacement && lb.getX() <= interior.x && lb.getX() + lb.getWidth() >= interior.getX() + interior.getWidth() && lb.getY() <= interior.getY() && lb.getY() + lb.getHeight() >= interior.getY() + interior.getHeight() ) {
					continue;
				}
				// Each side grows by crossingMargin, so a 10 by 4 label at (0,0) becomes a 16 by
				// 10 box at (-3,-3).
				app.geom.Rect box = expandBox( interior );
				double factor = 1;
				if ( labelFactor != null ) {
					factor = labelFactor.getDouble( model );
				}
				manager.addEntry( box, new LabelInfo( model, factor ) );
			}
			nodes.next();
		} while ( !Options.stop );
	}

	private static app.geom.Rect nodeBox( app.layout.LabelLayout model, app.geom.Rect layout ) {
		app.geom.Size size = model.getOrientedBox().getSize();
		return model.getModel().getPlacement( size, layout, model.getModelParameter() ).getBounds();
	}

	private static app.geom.Rect expandBox( app.geom.Rect box ) {
		return new app.geom.Rect( box.getX() - crossingMargin, box.getY() - crossingMargin, box.getWidth() + 2 * crossingMargin, box.getHeight() + 2 * crossingMargin );
	}

	public void fillCell( GridCell group ) {
		if ( !enabled ) {
			return;
		}
		Iterator it = getManager().getItems( group ).iterator();
		List boxes = new ArrayList();
		List factors = new ArrayList();
		do {
			if ( !it.hasNext() ) {
				break;
			}
			Entry entry = ( Entry ) it.next();
			// Only LabelInfo entries count; any other entry in the cell is skipped.
			if ( !( entry.getKey() instanceof LabelInfo ) ) {
				continue;
			}
			LabelInfo li = ( LabelInfo ) entry.getKey();
			// boxes and factors stay parallel: the factor at index i belongs to the box at index
			// i.
			boxes.add( LabelInfo.box( li ) );
			factors.add( new Double( LabelInfo.factor( li ) ) );
		} while ( !Options.stop );
		// A cell without label entries gets neither property.
		if ( boxes.size() > 0 ) {
			group.setProperty( LayoutKeys.LABEL_BOXES, boxes );
			group.setProperty( LayoutKeys.LABEL_COSTS, factors );
		}
	}

}
