/*
 * Orders Gap objects by ascending weight; weights closer than 1e-6 count as equal, and then the
 * gap with the larger count comes first.
 */
package app.routing.grid;

import java.util.Comparator;

class CoordinateComparator implements Comparator {

	private final GapSorter owner;

	CoordinateComparator( GapSorter owner ) {
		this.owner = owner;
	}

	public int compare( Object lhs, Object rhs ) {
		Gap g1 = ( Gap ) lhs;
		Gap g2 = ( Gap ) rhs;
		if ( Math.abs( g1.weight - g2.weight ) < 1e-06 ) {
			return app.util.Comparisons.compare( g2.count, g1.count );
		}
		return app.util.Comparisons.compare( g1.weight, g2.weight );
	}

}
