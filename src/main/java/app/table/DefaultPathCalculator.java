package app.table;

import app.graph.Edge;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * The path from where the edge leaves its source, through its bends, to where it meets its target.
 */
class DefaultPathCalculator implements PathCalculator {
    public List<Point2D> calculatePath(DocumentHandle graph, Edge edge) {
        return graph.getPath(edge);
    }
}
