package app.routing.grid;

import java.util.List;

/**
 * Base class for routing cost functions; all callbacks default to doing nothing.
 */
public abstract class AbstractRoutingCost {

  private RoutingContext context;
  private SearchState state;
  private int remaining; 

  /**
   * Returns the global state object.
   */
  protected RoutingContext getContext() {
    return context;
  }

  /**
   * Returns the state object for the active search run.
   */
  protected SearchState getState() {
    return state;
  }

  /**
   * Sets the global state object.
   */
  protected void setContext( RoutingContext context ) {
    this.context = context;
  }

  /**
   * Sets the state object for the active search run.
   */
  protected void setState( SearchState context ) {
    this.state = context;
  }

  //-- Default callback implementations
  protected void onStart( SearchState context ) {
  }

  protected void onSegments( List sections ) {
  }

  /**
   * Adds no cost by default, so subclasses override only the callbacks they need.
   */
  protected double computeCost( SearchNode cq ) {
    return 0;
  }

  protected double computeSegmentCost( SearchNode cq, GridCell path, BorderInterval sg, RouteEntry re, double oldCost ) {
    return 0;
  }

  /**
   * Fills costs[i] from computeSegmentCost, passing baseCosts[i]. Both arrays and routes must be
   * at least as long as segments. remaining counts the segments not yet done.
   */
  void computeCosts( SearchNode cq, GridCell child, BorderInterval[] segments, RouteEntry[] routes, double[] costs, double[] baseCosts ) {
    boolean arrayNeeded = Options.stop;
    remaining = segments.length;
    for ( int i = 0; i < segments.length; ) {
      double factor = computeSegmentCost( cq, child, segments[i], routes[i], baseCosts[i] );
      costs[i] = factor;
      i++;
      remaining--;
      if ( arrayNeeded ) {
        break;
      }
    }
  }

  protected double computeBaseCost( SearchNode cq ) {
    return 0;
  }

  protected boolean isApplicable( SearchNode cq ) {
    return true;
  }

  protected void onRoute( Route route ) {
  }

  protected void onNode( SearchState context ) {
  }

  protected void onEdge( SearchState context ) {
  }

  protected void onFinish( SearchState context ) {
  }

  protected void onCache( LayoutCache cache ) {
  }

  /**
   * Clears the context and search state so that a reused instance carries no data from a run.
   * Subclasses call super.reset to keep this.
   */
  protected void reset() {
    this.context = null;
		state = null;
  }

  void recordValue( String id, double v, boolean s ) {
  }

	void recordAlt( String id, double v, boolean s ) {
	}

  void recordArray( String id, double[] values, boolean s ) {
	}

}
