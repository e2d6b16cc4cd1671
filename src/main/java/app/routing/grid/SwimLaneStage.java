/*
 * Registers one rectangle per table cell with the layout manager, as a LaneCell entry holding the
 * cell and its column and row index, and fillCell copies those values onto each grid cell. Columns
 * and rows are sorted by position first, and the computed positions and sizes are written back
 * into the table.
 */
package app.routing.grid;

import a.f.a.Column;
import a.f.a.Row;
import a.f.a.TableLayout;
import app.geom.Rect;
import app.layout.partition.Cell;

import java.util.List;

class SwimLaneStage extends LayoutStage {

	public void apply( RoutingContext t, LayoutManager manager ) {
		super.apply( t, manager );
		TableLayout table = TableLayout.get( t.getGraph() );
		// Without a table layout on the graph, no lane cells are registered.
		if ( table == null ) {
			return;
		}
		List columns = table.getColumns();
		List rows = table.getRows();
		columns.sort( new PositionComparator( this ) );
		rows.sort( new PositionComparator( this ) );
		Column previousColumn = null;
		int xi = -1;
		for ( Object item : columns ) {
			Column column = ( Column ) item;
			// Only the first column keeps its original position; each later column starts where
			// the previous one ended, so a first column at 100 with width 50 puts the second at
			// 150.
			double x = ( previousColumn == null ) ? column.getOriginalPosition() : ( previousColumn.getComputedPosition() + previousColumn.getComputedWidth() );
			double w = column.getWidth();
			xi++;
			Row previousRow = null;
			int yi = -1;
			for ( Object item2 : rows ) {
				Row row = ( Row ) item2;
				// Rows are packed the same way, once again for each column.
				double y = ( previousRow == null ) ? row.getOriginalPosition() : ( previousRow.getComputedPosition() + previousRow.getComputedHeight() );
				double h = row.getHeight();
				yi++;
				Cell cell = table.getCell( row, column );
				getManager().addEntry( new Rect( x, y, w, h ), new LaneCell( cell, xi, yi, null ) );
				row.setComputedPosition( y );
				row.setComputedHeight( h );
				previousRow = row;
				if ( Options.stop ) {
					break;
				}
			}
			column.setComputedPosition( x );
			column.setComputedWidth( w );
			previousColumn = column;
			yi = -1;
			if ( Options.stop ) {
				break;
			}
		}
	}

	/**
	 * Copies the cell's source and its column and row index to the group. If several lane cells
	 * are present, the last one wins.
	 */
	public void fillCell( GridCell group ) {
		for ( Object item : getManager().getItems( group ) ) {
			if ( !( ( ( Entry ) item ).getKey() instanceof LaneCell ) ) {
				continue;
			}
			LaneCell lane = ( LaneCell ) ( ( Entry ) item ).getKey();
			group.setProperty( LayoutKeys.SOURCE, LaneCell.getSource( lane ) );
			group.setProperty( LayoutKeys.ROW_INDEX, new Integer( LaneCell.getRow( lane ) ) );
			group.setProperty( LayoutKeys.COLUMN_INDEX, new Integer( LaneCell.getColumn( lane ) ) );
			if ( Options.stop ) {
				break;
			}
		}
	}

}
