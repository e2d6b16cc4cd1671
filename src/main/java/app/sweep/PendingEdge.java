package app.sweep;

import app.geom.Point;
import app.graph.Edge;

/**
 * Holder for two points and the edge they belong to.
 */
class PendingEdge {
	Point from, to;
	Edge edge;

	/**
	 * Keeps the given references; the points are not copied.
	 */
	PendingEdge(Point from, Point to, Edge edge) {
		this.from = from;
		this.to = to;
		this.edge = edge;
	}
}
