package app.routing.grid;

import app.geom.Rect;
import app.graph.Edge;
import app.layout.LayoutGraph;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The boxes of the segments of a route as it lies now: for an edge the segments of its path, for
 * a shared route none yet.
 */
class CachedBox {
    final Route route;
    private final List<Rect> boxes = new ArrayList<>();

    CachedBox(Route route, ChartContext context) {
        this.route = route;
    }

    CachedBox(Edge edge, ChartContext context) {
        this.route = null;
        LayoutGraph graph = context.getGraph();
        List<Point2D> points = new ArrayList<>();
        points.add(graph.getSourcePoint(edge));
        points.addAll(graph.getBends(edge));
        points.add(graph.getTargetPoint(edge));
        for (int i = 1; i < points.size(); i++) {
            Point2D a = points.get(i - 1);
            Point2D b = points.get(i);
            boxes.add(new Rect(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.abs(a.getX() - b.getX()), Math.abs(a.getY() - b.getY())));
        }
    }

    int size() {
        return boxes.size();
    }
}
