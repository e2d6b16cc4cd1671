/*
 * Extends RoutedEdge with an optional list of EdgeBend objects, a weight, a flag and a reference
 * to an EdgeGroup. assignRoute passes the group it is given on to the bends, so the edge and its
 * bends share a route.
 */
package app.routing.grid;

import app.graph.Edge;
import app.geom.LineSegment;
import app.layout.EdgeLayout;

import java.util.Iterator;
import java.util.List;

public class LayoutEdge extends RoutedEdge {
	private List bends;
	private double weight;
    private boolean flagged;
	private EdgeGroup route;

	public LayoutEdge(Edge edge, int n, EdgeLayout layout, Interval bounds, Interval preferred, Interval required, List list) {
		super(edge, n, layout, bounds, preferred, required);
		// The list may be null; getBendCount then reports 0.
		this.bends = list;
	}

	/**
	 * Leaves bends null, so this edge reports no bends.
	 */
	public LayoutEdge(Edge edge, int n, LineSegment segment) {
		super(edge, n, segment);
	}

	EdgeGroup getRoute() {
		return this.route;
	}

	void setRoute(EdgeGroup route) {
		this.route = route;
	}

	public int getBendCount() {
		return this.bends == null ? 0 : this.bends.size();
	}

	/**
	 * n must be below getBendCount, and a bend list must have been given.
	 */
	public EdgeBend getBend(int n) {
		return (EdgeBend)this.bends.get(n);
	}

	public void assignRoute(EdgeGroup route) {
		boolean flag = Options.flag;
		super.assignRoute(route);
		if (this.bends != null) {
			Iterator iterator = this.bends.iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				((EdgeBend)obj).assignRoute(route);
				if (flag) return;
			}
		}
	}

	double getWeight() { return this.weight; }
	void setWeight(double d) { this.weight = d; }

	public boolean isFlagged() {
		return this.flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}
}
