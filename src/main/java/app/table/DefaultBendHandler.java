package app.table;

import app.graph.Edge;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * Draws the edge as the canvas draws it: a polyline through its path with an arrow head.
 */
class DefaultBendHandler implements BendHandler {
    public void paintEdge(Canvas view, Graphics2D g, Edge edge, List<Point2D> path) {
        view.paintEdge(g, edge, path);
    }
}
