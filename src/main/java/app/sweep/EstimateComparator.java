package app.sweep;

import app.graph.Edge;
import app.graph.Node;
import java.util.Comparator;

/**
 * Compares edges by the estimated position at their node opposite to a
 * given vertex.
 */
class EstimateComparator implements Comparator {
	
	/** Vertex whose opposite nodes are compared. */
	private final Node vertex;
	
	/** Source node of the current group. */
	private final Node source;
	
	/** Patch that decides which coordinate is used. */
	private final Patch patch;

	/** Layouter that owns this comparator. */
	private final SweepLayouter owner;
	
	/**
	 * Creates a comparator for one group of edges.
	 * @param owner layouter that owns this comparator
	 * @param vertex vertex whose opposite nodes are compared
	 * @param source source node of the current group
	 * @param patch patch that decides which coordinate is used
	 */
	EstimateComparator(SweepLayouter owner, Node vertex, Node source, Patch patch) {
		this.owner = owner;
		this.vertex = vertex;
		this.source = source;
		this.patch = patch;
	}
	
	/**
	 * Compares two edges by their estimates.
	 * @param obj1 first edge object
	 * @param obj2 second edge object
	 * @return negative, zero, or positive comparison result
	 */
	public int compare(Object obj1, Object obj2) {
		Edge f1 = (Edge) obj1;
		Edge f2 = (Edge) obj2;

		// Each edge is ranked by its node opposite vertex.
		Node target1 = f1.opposite(vertex);
		Node target2 = f2.opposite(vertex);
		Patch est1 = (Patch) SweepLayouter.patchMapOf(owner).get(target1);
		Patch est2 = (Patch) SweepLayouter.patchMapOf(owner).get(target2);

		double value1;
		// A node without a patch falls back to an anchor's center: the source anchor when the node
		// is the group source, otherwise the target anchor.
		if (est1 == null) {
			Node anchor = target1 == source ? SweepLayouter.sourceAnchorOf(owner) : SweepLayouter.targetAnchorOf(owner);
			// A vertical patch compares x values, otherwise y values.
			value1 = patch.isVertical() ? SweepLayouter.graphOf(owner).getCenterX(anchor) : SweepLayouter.graphOf(owner).getCenterY(anchor);
		} else {
			// Patch center, e.g. bounds 2 and 8 give 5.
			value1 = (0.5 * (est1.getMinCoord() + est1.getMaxCoord()));
		}
		double value2;
		if (est2 == null) {
			Node anchor = target2 == source ? SweepLayouter.sourceAnchorOf(owner) : SweepLayouter.targetAnchorOf(owner);
			value2 = patch.isVertical() ? SweepLayouter.graphOf(owner).getCenterX(anchor) : SweepLayouter.graphOf(owner).getCenterY(anchor);
		} else {
			value2 = (0.5 * (est2.getMinCoord() + est2.getMaxCoord()));
		}
		// NaN on either side yields 0.
		return value1 > value2 ? 1 : value1 < value2 ? -1 : 0;
	}
}
