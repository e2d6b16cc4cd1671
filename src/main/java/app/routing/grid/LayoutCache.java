package app.routing.grid;

import java.util.HashMap;

import app.graph.EdgeMap;

/**
 * Utility for caching layout specific data.
 */
public class LayoutCache {

  private final RoutingContext context;
	private final EdgeMap edgeOwners;
  private final HashMap boxByPath;
  private final EdgeMap edgeBoxes;
  private final EdgeMap edgeCandidates;

	private boolean enabled;

	/**
	 * All maps start empty, and caching starts disabled.
	 */
	public LayoutCache( RoutingContext context ) {
    this.context = context;
		edgeOwners = app.util.MapFactory.wrap(new HashMap());
    boxByPath = new HashMap();
    edgeBoxes = app.util.MapFactory.wrap(new HashMap());
    edgeCandidates = app.util.MapFactory.wrap(new HashMap());
  }

  /**
   * Returns a cached edge box for the given edge group.
   */
  public CachedBox boxFor( Route edgeGroup ) {
    // Creates one box per route on first request and reuses it afterwards.
    CachedBox group = ( CachedBox )boxByPath.get( edgeGroup );
    if ( group == null ) {
      group = new CachedBox( edgeGroup, context );
      boxByPath.put( edgeGroup, group );
    }

    return group;
  }

  /**
   * Returns a cached edge box for the given edge.
   * If the edge was not yet registered for caching, it is added if it can be routed.
   */
  public CachedBox boxForEdge( app.graph.Edge k ) {
    // Lookup order is the registered route, then a box set through setBox, then a new candidate
    // box. Excluded or unroutable edges yield null. A candidate of size 0 is not stored, so null
    // is returned. A candidate with a route also becomes that edge's owner.
    Route edgeGroup = pathOf( k );
    CachedBox group = null;
    if ( edgeGroup != null ) {
      group = ( CachedBox )boxByPath.get( edgeGroup );
    	if ( group == null ) {
      	group = new CachedBox( edgeGroup, context );
      	boxByPath.put( edgeGroup, group );
			}
    } else if ( edgeBoxes.get( k ) != null ) {
      return ( CachedBox )edgeBoxes.get( k );
    }
    else if ( !context.getOptions().isExcluded( k, k.source() ) ) {
    	group = ( CachedBox )edgeCandidates.get( k );
    	if ( group == null ) {
    		if ( Options.canRoute( k, context.getGraph() ) ) {
    			final CachedBox boxForEdge = new CachedBox( k, context );
  				if ( boxForEdge.size() > 0 ) {
  					group = boxForEdge;
  					edgeCandidates.set( k, group );
  					if ( group.route != null ) {
  						edgeOwners.set( k, group.route );
  						boxByPath.put( group.route, group );
						}
					}
				}
    	}
    }
    return group;
  }

  /**
   * Registers the given edge group for the given edge.
   */
  public void setPath( app.graph.Edge k, Route edgeGroup ) {
		edgeOwners.set( k, edgeGroup );
  }

  /**
   * Returns the edge group for the given edge.
   */
  public Route pathOf( app.graph.Edge k ) {
		return ( Route )edgeOwners.get( k );
  }

  /**
   * Sets the given edge box for the given edge.
   */
	void setBox( app.graph.Edge k, CachedBox box ) {
    // Also links the edge to the box's route, so that pathOf and boxFor return them afterwards.
    edgeBoxes.set( k, box );
    Route edgeGroup = box.route;
    if ( edgeGroup != null ) {
      boxByPath.put( edgeGroup, box );
      edgeOwners.set( k, edgeGroup );
    }
  }

  boolean isEnabled() {
    return enabled;
  }

	void setEnabled( boolean enabled ) {
    this.enabled = enabled;
  }

}
