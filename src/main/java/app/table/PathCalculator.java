package app.table;

import app.graph.Edge;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * The path calculator of a routing profile: the points an edge is drawn through.
 */
public interface PathCalculator {
    List<Point2D> calculatePath(DocumentHandle graph, Edge edge);
}
