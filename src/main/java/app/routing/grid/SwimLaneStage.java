package app.routing.grid;

/**
 * Places the sorted columns and rows back to back and registers one rectangle per cell, tagged
 * with its column and row index.
 */
class SwimLaneStage extends LayoutStage {

	public void apply( RoutingContext t, LayoutManager manager ) {
		super.apply( t, manager );
		a.f.a.TableLayout epl = a.f.a.TableLayout.get( t.getGraph() );
		if ( epl == null ) {
			return;
		}
		java.util.List ns = epl.getColumns();
		java.util.List es = epl.getRows();
		// Sorting comes first because it fixes the order of the indices xi and yi.
		ns.sort( new PositionComparator( this ) );
		es.sort( new PositionComparator( this ) );
		a.f.a.Column xg = null;
		int xi = -1;
		for ( Object item : ns ) {
			a.f.a.Column xg2 = ( a.f.a.Column ) item;
			// The first column keeps its original position. Each later column starts where the
			// previous computed one ends, so a column at 10 with width 20 puts the next one at 30.
			double x2 = ( xg == null ) ? xg2.getOriginalPosition() : ( xg.getComputedPosition() + xg.getComputedWidth() );
			double w = xg2.getWidth();
			xi++;
			a.f.a.Row yg = null;
			int yi = -1;
			for ( Object item2 : es ) {
				a.f.a.Row yg2 = ( a.f.a.Row ) item2;
				double y2 = ( yg == null ) ? yg2.getOriginalPosition() : ( yg.getComputedPosition() + yg.getComputedHeight() );
				double h = yg2.getHeight();
				yi++;
				app.layout.partition.Cell path = epl.getCell( yg2, xg2 );
				getManager().addEntry( new app.geom.Rect( x2, y2, w, h ), new SpanEntry( path, xi, yi, null ) );
				// Row positions are recomputed for every column and come out the same each time,
				// because they depend only on the original first position and the heights.
				yg2.setComputedPosition( y2 );
				yg2.setComputedHeight( h );
				yg = yg2;
				if ( Options.stop ) {
					break;
				}
			}
			xg2.setComputedPosition( x2 );
			xg2.setComputedWidth( w );
			xg = xg2;
			yi = -1;
			if ( Options.stop ) {
				break;
			}
		}
	}

	/**
	 * Copies the cell's source and its start and end index to the group. If several span entries
	 * are present, the last one wins.
	 */
	public void fillCell( GridCell group ) {
		for ( Object item : getManager().getItems( group ) ) {
			if ( !( ( ( Entry ) item ).getKey() instanceof SpanEntry ) ) {
				continue;
			}
			SpanEntry se = ( SpanEntry ) ( ( Entry ) item ).getKey();
			group.setProperty( LayoutKeys.SOURCE, SpanEntry.getSource( se ) );
			group.setProperty( LayoutKeys.END_INDEX, new Integer( SpanEntry.getEnd( se ) ) );
			group.setProperty( LayoutKeys.START_INDEX, new Integer( SpanEntry.getStart( se ) ) );
			if ( Options.stop ) {
				break;
			}
		}
	}

}
