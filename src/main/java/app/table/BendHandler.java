package app.table;

import app.graph.Edge;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * The bend handler of a routing profile: draws an edge along its path.
 */
public interface BendHandler {
    void paintEdge(Canvas view, Graphics2D g, Edge edge, List<Point2D> path);
}
