/*
 * Orders nodes by layout position: smaller y first, then smaller x; nodes at the same point
 * compare equal.
 */
package app.sweep;

import app.geom.Point;
import app.graph.Node;
import app.layout.LayoutGraph;
import java.util.Comparator;

class PointOrder implements Comparator {
	private LayoutGraph graph;

	PointOrder(LayoutGraph graph) {
		this.graph = graph;
	}

	public int compare(Object node1, Object node2) {
		Node n1 = (Node) node1;
		Node n2 = (Node) node2;
		Point p1 = graph.getPosition(n1);
		Point p2 = graph.getPosition(n2);
		// Example: (5,2) precedes (1,3) because y decides before x.
		if (p1.getY() < p2.getY())
			return -1;
		if (p1.getY() > p2.getY())
			return 1;
		if (p1.getX() < p2.getX())
			return -1;
		if (p1.getX() > p2.getX())
			return 1;
		return 0;
	}
}
