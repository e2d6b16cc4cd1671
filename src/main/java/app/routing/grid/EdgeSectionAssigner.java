/*
 * Splits chosen edges into sections of consecutive segments, hands each section to the grid cells
 * its segments pass through, and finally turns the sections into route entries. apply collects the
 * sections, flushPending gives them all to one cell, assignSections moves a cell's sections onto a
 * list of cells, and fillCell puts RouteEntry objects on the cell's sink. apply must run first
 * because it creates the map that the other methods use.
 */
package app.routing.grid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class EdgeSectionAssigner extends LayoutStage {

	private static final double EPSILON = 1.0e-6;

	/**
	 * Maps a cell to its list of EdgeSections. The map is created in apply, so
	 * assignSections and fillCell need apply to have run first.
	 */
	private HashMap sectionsByPath;
	/**
	 * Sections built by apply that wait for flushPending to hand them to a cell; null before
	 * apply, after a flush, and when apply returns early.
	 */
	private List pendingSections;

	public void reset() {
		super.reset();
		sectionsByPath = null;
		pendingSections = null;
	}

	/**
	 * Moves every section of path onto the cells in paths and then drops path's own entry, so each
	 * section ends up only under the cells that take it over.
	 */
	public void assignSections( GridCell path, List paths ) {
		boolean boundsNeedsConversion = Options.stop;
		int start = 0;

		List sections = ( List ) sectionsByPath.get( path );
		if ( sections != null ) {
			for ( Object item : sections ) {
				EdgeSection state = ( EdgeSection ) item;
				app.graph.Edge source = EdgeSection.getEdge( state );
				GridCell otherPath = null;
				int i = 0;
				do {
					if ( !( i < EdgeSection.getSegments( state ).length ) ) {
						break;
					}
					app.geom.LineSegment v = EdgeSection.getSegments( state )[i];
					// the segment leaves the current partner, so its section ends here
					boolean leaving = otherPath != null && !otherPath.getBounds().contains( v.getEnd() );
					if ( leaving ) {
						// The leaving segment closes the old slice and also starts the next one:
						// if s0 and s1 end in A and s2 ends in B, then A gets s0 to s2 and B gets
						// s2.
						int length = ( i - start + 1 );
						addSection( otherPath, sliceSection( source, state, start, length ) );
					}
					if ( otherPath == null || leaving ) {
						otherPath = findNeighbor( paths, v, otherPath, EdgeSection.getIndex( state ) + i, source );
						start = i;
						// No cell holds this segment's end, so the rest of the section is dropped.
						if ( otherPath == null ) {
							break;
						}
					}
					i++;
				} while ( !boundsNeedsConversion );
				// Hands the remaining tail, from start to the last segment, to the cell that holds
				// the final end point.
				if ( otherPath != null ) {
					int len = ( EdgeSection.getSegments( state ).length - start );
					addSection( otherPath, sliceSection( source, state, start, len ) );
				}
			}
			sectionsByPath.remove( path );
		}
	}

	private EdgeSection sliceSection( app.graph.Edge source, EdgeSection state, int start, int length ) {
		app.geom.LineSegment[] nd = new app.geom.LineSegment[ length ];
		System.arraycopy( EdgeSection.getSegments( state ), start, nd, 0, length );
		// The index stays relative to the whole edge: a section at index 2 sliced from 3 gets
		// index 5.
		return new EdgeSection( source, nd, EdgeSection.getIndex( state ) + start );
	}

	private GridCell findNeighbor( List paths, app.geom.LineSegment v, GridCell exclude, int index, app.graph.Edge source ) {
		boolean slopeRange = Options.stop;
		GridCell partner0 = null;
		// Every cell the segment intersects gets a one-segment section, except exclude and the
		// cell holding the segment's end, which is returned instead; if several cells hold the
		// end, the last one in list order wins.
		for ( Object item : filterByRange( paths, v ) ) {
			GridCell otherPath = ( GridCell ) item;
			if ( otherPath.getBounds().contains( v.getEnd() ) ) {
				partner0 = otherPath;
				if ( !slopeRange ) {
					continue;
				}
			}
			if ( otherPath == exclude ) {
				continue;
			}
			app.geom.LineSegment[] nd = new app.geom.LineSegment[] { v };
			EdgeSection os = new EdgeSection( source, nd, index );
			addSection( otherPath, os );
			if ( slopeRange ) {
				return partner0;
			}
		}
		return partner0;
	}

	private void addSection( GridCell path, EdgeSection state ) {
		List sections = ( List ) sectionsByPath.get( path );
		if ( sections == null ) {
			sections = new ArrayList();
			sectionsByPath.put( path, sections );
		}
		sections.add( state );
	}

	private List filterByRange( List items, app.geom.LineSegment v ) {
		boolean slopeRange = Options.stop;
		ArrayList list = new ArrayList();
		for ( Object item : items ) {
			GridCell otherPath = ( GridCell ) item;
			if ( !v.intersects( otherPath.getBounds() ) ) {
				continue;
			}
			list.add( otherPath );
			if ( slopeRange ) {
				break;
			}
		}
		return list;
	}

	public void fillCell( GridCell path ) {
		boolean slopeRange = Options.stop;
		List sections = ( List ) sectionsByPath.get( path );
		if ( sections == null || sections.size() <= 0 ) {
			return;
		}
		RouteSink sink = path.getSink();
		for ( Object item : sections ) {
			EdgeSection state = ( EdgeSection ) item;
			app.geom.Rect bounds = path.getBounds();
			app.geom.Point sp = EdgeSection.getSegments( state )[0].getStart();
			app.geom.Point ep = EdgeSection.getSegments( state )[EdgeSection.getSegments( state ).length - 1].getEnd();
			EndpointSpec first = endpointSide( bounds, sp, true );
			EndpointSpec last = endpointSide( bounds, ep, false );
			sink.add( new RouteEntry( EdgeSection.getEdge( state ), path, first.side, last.side, first.offset, last.offset, EdgeSection.getIndex( state ) ) );
			if ( slopeRange ) {
				break;
			}
		}
	}

	/**
	 * Classifies a point by the border it lies on, within EPSILON, checking left, right, top and
	 * bottom in that order, so a corner counts as left or right. An end point gets the opposite
	 * side of a start point on the same border: on the left border a start gives LEFT and an end
	 * gives RIGHT.
	 */
	private EndpointSpec endpointSide( app.geom.Rect bounds, app.geom.Point p, boolean start ) {
		double r = bounds.getX() + bounds.getWidth();
		double t = bounds.getY();
		double b = t + bounds.getHeight();
		double px = p.getX();
		double py = p.getY();
		BorderInterval loc;
		app.layout.PortSide side;
		if ( px < bounds.getX() + EPSILON ) {
			side = start ? app.layout.PortSide.LEFT : app.layout.PortSide.RIGHT;
			// The offset is a zero-length interval at the point's coordinate along the border.
			loc = new BorderInterval( py, py, bounds.getX(), true );
		} else
			if ( px > r - EPSILON ) {
				side = start ? app.layout.PortSide.RIGHT : app.layout.PortSide.LEFT;
				loc = new BorderInterval( py, py, r, true );
			} else
				if ( py < t + EPSILON ) {
					side = start ? app.layout.PortSide.TOP : app.layout.PortSide.BOTTOM;
					loc = new BorderInterval( px, px, t, false );
				} else
					if ( py > b - EPSILON ) {
						side = start ? app.layout.PortSide.BOTTOM : app.layout.PortSide.TOP;
						loc = new BorderInterval( px, px, b, false );
					} else {
						// A point inside the bounds yields no side and no offset, so the route
						// entry gets both as null.
						return new EndpointSpec( null, null );
					}
		return new EndpointSpec( side, loc );
	}

	public void flushPending( GridCell newPath ) {
		if ( pendingSections != null ) {
			sectionsByPath.put( newPath, pendingSections );
			pendingSections = null;
		}
	}

	public void apply( RoutingContext t, LayoutManager manager ) {
		boolean inLoadEdges = Options.stop;
		super.apply( t, manager );
		app.layout.LayoutGraph graph = t.getGraph();
		sectionsByPath = new HashMap();

		Options options;
		app.graph.DataProvider dp;

		options = t.getOptions();

		dp = graph.getDataProvider( options.getEdgeKey() );
		if ( options.getScope() == 0 || dp == null ) {
			return;
		}

		pendingSections = new ArrayList();
		app.graph.Cursor e = graph.edges();
		do {
			if ( !e.hasMore() ) {
				break;
			}
			app.graph.Edge ed = e.current();
			// Only edges that the provider marks false are split into sections.
			if ( !dp.getBool( ed ) ) {
				app.geom.SegmentCursor bp = new app.geom.SegmentCursor( Options.segments( ed, graph ) );
				// An edge that can be routed as a whole becomes one section of all its segments;
				// otherwise each routable segment becomes a section of its own, indexed by its
				// position in the edge.
				if ( Options.canRoute( ed, graph ) ) {
					app.geom.LineSegment[] nd = Options.segments( ed, graph );
					pendingSections.add( new EdgeSection( ed, nd, 0 ) );
				} else {
					int i = 0;
					while ( bp.valid() ) {
						app.geom.LineSegment v = bp.segment();
						boolean canRoute = Options.canRoute( v );
						if ( canRoute ) {
							app.geom.LineSegment[] nd = new app.geom.LineSegment[] { v };
							pendingSections.add( new EdgeSection( ed, nd, i ) );
						}
						bp.next();
						i++;
						if ( inLoadEdges ) {
							break;
						}
					}
				}
			}
			e.advance();
			if ( inLoadEdges ) {
				break;
			}
		} while ( !Options.stop );
	}

}
