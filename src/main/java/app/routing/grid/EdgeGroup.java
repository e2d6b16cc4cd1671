/*
 * Holds a list of LayoutEdge objects that share one bounds Interval, and can merge them into a
 * single LayoutEdge that spans all of them. merge combines the members' preferred and required
 * intervals into the new edge and assigns this group as that edge's route. It also fixes the hash
 * code to the object's identity hash.
 */
package app.routing.grid;

import app.layout.EdgeLayout;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class EdgeGroup {
	private List edges;
	private Interval bounds;
	private LayoutEdge mergedEdge;
	/**
	 * Stays 0 until merge or setMergedEdge stores the identity hash; hashCode returns this field.
	 */
	private int hash;

	public EdgeGroup(Interval bounds, List list) {
		this.bounds = bounds;
		this.edges = list;
	}

	public Interval getBounds() {
		return this.bounds;
	}

	void setBounds(Interval bounds) {
		this.bounds = bounds;
	}

	public List getEdges() {
		return this.edges;
	}

	public LayoutEdge getMergedEdge() {
		return this.mergedEdge;
	}

    void setMergedEdge(LayoutEdge edge) {
		this.mergedEdge = edge;
		this.hash = super.hashCode();
	}

	void merge() {
		boolean flag = Options.flag;
		// The edge list must not be empty; the first edge supplies the index, layout and side of
		// the merged edge.
		LayoutEdge first = (LayoutEdge)this.edges.get(0);
		int n = first.getIndex();
		EdgeLayout layout = first.getEdgeLayout();
		byte side = first.getSide();
		boolean sameSide = true;
		// d and d2 collect the union of preferred intervals, and d3 and d4 the union of required
		// positions. They start at the opposite extremes of double.
		double d = Double.MAX_VALUE;
		double d2 = -1.7976931348623157E308;
		double d3 = Double.MAX_VALUE;
		double d4 = -1.7976931348623157E308;
		Iterator iterator = this.edges.iterator();
		while (iterator.hasNext()) {
			if (flag) break;
			Object obj = iterator.next();
			LayoutEdge edge = (LayoutEdge)obj;
			sameSide &= side == edge.getSide();
			Interval preferred = edge.getPreferredInterval();
			// An edge without a preferred interval is skipped here but still adds its required
			// position below.
			if (preferred != null && d > preferred.getLow()) {
				d = preferred.getLow();
			}
			if (preferred != null && d2 < preferred.getHigh()) {
				d2 = preferred.getHigh();
			}
			Interval required = edge.getPosition();
			if (d3 > required.getLow()) {
				d3 = required.getLow();
			}
			if (!(d4 < required.getHigh())) continue;
			d4 = required.getHigh();
			if (flag) break;
		}
		// If no member had a preferred interval, d stays above d2 and the merged edge gets no
		// preferred interval; a single-point union also yields none. Example: [2,5] and [4,9] give
		// [2,9].
		this.mergedEdge = new LayoutEdge(null, n, layout, this.bounds, d < d2 ? new Interval(d, d2) : null, new Interval(d3, d4), Collections.EMPTY_LIST);
		this.mergedEdge.assignRoute(this);
		// The side is copied only when all members reported the same side.
		if (sameSide) {
			this.mergedEdge.setSide(side);
		}
		this.hash = super.hashCode();
	}

	public int hashCode() {
		return this.hash;
	}
}
