/*
 * Adds a node-crossing penalty to search steps between grid cells. onStart reads the penalty and
 * the start cell bounds. computeCost charges the step from a node's previous cell to its own cell,
 * and computeCosts charges every candidate of a step to a child cell. Both use the same test on
 * the NODES lists of the two cells, and a penalty of zero or less turns the cost off.
 */
package app.routing.grid;

import java.util.Arrays;
import java.util.List;

class NodeCrossingPenalty extends AbstractRoutingCost {

	private static final double EPSILON = 1e-6;

	private double penalty;
	private app.geom.Rect nodeBox;
	private app.layout.grouping.Grouping nodeFinder;

	private boolean active;

	private static final long penaltyKey = app.table.HashNode.createNode( 5112853031424786210L, -8798870652036683675L, null ).mix( 198766397713143L );

	protected void reset() {
		super.reset();
		nodeBox = null;
		nodeFinder = null;
	}

	protected void setContext( RoutingContext context ) {
		super.setContext( context );
		nodeFinder = context.getGrouping();
	}

	protected void onStart( SearchState state ) {
		super.onStart( state );
		penalty = state.getSettings().getPenaltySettings().getNodeCrossingCost();
		this.active = penalty > 0;
		if ( !active ) {
			return;
		}
		nodeBox = state.getStartCell().getBounds();
	}

	protected double computeCost( SearchNode cq ) {
		if ( !active ) {
			return 0;
		}

		double cost = 0;

		// A search node without a previous node has made no step, so it costs nothing.
		if ( cq.getPrevious() != null ) {
			GridCell target = cq.getCell();
			List startNodes = nodesOf( cq.getPrevious().getCell() );
			List targetNodes = nodesOf( target );
			if ( crossesNodeLists( cq.getPrevious(), startNodes, targetNodes ) ) {
				cost += penalty;
			}
		}

		return cost;
	}

	void computeCosts( SearchNode cq, GridCell child, BorderInterval[] segments, RouteEntry[] routes, double[] costs, double[] baseCosts ) {
		long mixed = penaltyKey ^ 0x5018d9aa85f9L;

		if ( !active ) {
			recordAlt( "punish node crossing", 0, false );
			return;
		}

		double cost = 0;

		if ( crossesNode( cq, child ) ) {
			cost = penalty;
		}
		if ( cost > 0 ) {
			// When it is positive, the penalty replaces every earlier value in costs instead of
			// being added to it.
			Arrays.fill( costs, cost );
		}

		recordAlt( "punish node crossing", cost, false );
	}

	private boolean crossesNode( SearchNode cq, GridCell child ) {
		List startNodes = nodesOf( cq.getCell() );
		List targetNodes = nodesOf( child );
		return crossesNodeLists( cq, startNodes, targetNodes );
	}

	/**
	 * Entering a node found by findFreeNode counts whenever the search is past its start; at the
	 * start it counts unless the node overlaps the start cell or holds a passable port candidate.
	 * Leaving a node counts only at the start, only when the node overlaps the start cell or holds
	 * such a candidate, and only when the path so far has some cell that is not a start cell and
	 * some cell that is not a target cell.
	 */
	private boolean crossesNodeLists( SearchNode cq, List startNodes, List targetNodes ) {
		app.graph.Node free = findFreeNode( startNodes, targetNodes );
		if ( free != null ) {
			if ( !cq.isAtStart() ) {
				return true;
			}
			if ( !isBlockedNode( free ) && !hasFreeNeighbor( free ) ) {
				return true;
			}
		}

		app.graph.Node blocked = findBlockedNode( startNodes, targetNodes );
		if ( blocked == null ) {
			return false;
		}

		if ( !cq.isAtStart() || !isBlockedNode( blocked ) && !hasFreeNeighbor( blocked ) ) {
			return false;
		}

		if ( !crossesOwnPath( cq ) ) {
			return false;
		}

		return true;
	}

	/**
	 * Walks back through previous nodes until it has seen a cell that is not a start cell and one
	 * that is not a target cell, or until the chain ends; returns true only when it saw both.
	 */
	private boolean crossesOwnPath( SearchNode u ) {
		boolean stop = Options.stop;
		SearchNode cq = u;
		boolean onlyStart = true;
		boolean onlyTarget = true;
		while ( onlyStart || onlyTarget ) {
			if ( cq == null ) {
				break;
			}
			onlyStart &= getState().isStartCell( cq.getCell() );
			onlyTarget &= getState().isTargetCell( cq.getCell() );
			cq = cq.getPrevious();
			if ( stop ) {
				break;
			}
		}

		return !( onlyStart || onlyTarget );
	}

	private boolean isBlockedNode( app.graph.Node v ) {
		return overlapsNode( nodeBox, v );
	}

	/**
	 * True when a passable port candidate of the current edge has its position inside the node's
	 * box.
	 */
	private boolean hasFreeNeighbor( app.graph.Node v ) {
		boolean startsFull = Options.stop;
		ConnectionCandidates connectionCandidates = getContext().getCandidates( getState().getEdge() );
		List passable = connectionCandidates.getPassable( false );
		if ( !passable.isEmpty() ) {
			app.geom.Rect bounds = getContext().getGraph().getBox( v );
			for ( Object item : passable ) {
				app.layout.PortCandidate cc = ( app.layout.PortCandidate ) item;
				boolean frontierOpen = bounds.contains( connectionCandidates.getPosition( cc, false ) );
				if ( frontierOpen ) {
					return true;
				}
				if ( startsFull ) {
					break;
				}
			}
		}

		return false;
	}

	private boolean overlapsNode( app.geom.Rect nodeBox2, app.graph.Node v ) {
		app.geom.Rect target = getContext().getGraph().getBox( v );
		// The box is grown by EPSILON, so a node that only touches the start cell still counts as
		// overlapping.
		app.geom.Rect box = new app.geom.Rect( target.getX() - EPSILON, target.getY() - EPSILON, target.getWidth() + 2 * EPSILON, target.getHeight() + 2 * EPSILON );
		return box.intersects( nodeBox2 );
	}

	private app.graph.Node findFreeNode( List startNodes, List targetNodes ) {
		for ( Object item : targetNodes ) {
			app.graph.Node v = ( app.graph.Node ) item;
			if ( nodeFinder.isGroupNode( v ) ) {
				continue;
			}
			if ( !startNodes.contains( v ) ) {
				return v;
			}
			// A node that is in both lists is still returned when the edge's target node lies in
			// the start cell.
			if ( !startNodes.contains( getState().getEdge().target() ) ) {
				continue;
			}
			return v;
		}
		return null;
	}

	private app.graph.Node findBlockedNode( List startNodes, List targetNodes ) {
		for ( Object item : startNodes ) {
			app.graph.Node v = ( app.graph.Node ) item;
			if ( nodeFinder.isGroupNode( v ) ) {
				continue;
			}
			if ( targetNodes.contains( v ) ) {
				continue;
			}
			return v;
		}
		return null;
	}

	private List nodesOf( GridCell path ) {
		return ( List ) path.getProperty( LayoutKeys.NODES );
	}

}
