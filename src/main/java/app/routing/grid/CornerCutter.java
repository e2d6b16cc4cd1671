package app.routing.grid;

import app.geom.LineSegment;
import app.geom.Point;
import app.geom.Rect;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuts the corners of a routed edge for polyline routing: each bend between two straight runs
 * becomes a RouteCorner, whose clearance (the legs less the minimal first and last segment
 * lengths, and the nearest node box, grown by the node to edge distance, inside the corner)
 * bounds the cut; the cut also stays within the preferred segment length, within half of a
 * leg shared with the next bend and the minimal edge to edge distance away from the other routes.
 * The corner is replaced by the points of createShape().
 */
class CornerCutter {
    private final RoutingContext context;

    CornerCutter(RoutingContext context) {
        this.context = context;
    }

    /**
     * The bends with the corners between the runs cut.
     */
    List<Point2D> cut(Edge edge, CellPath path, double[] coords, List<RoutedEdge> runs, List<Point2D> bends) {
        List<int[]> spans = PathSearch.spans(path);
        int count = spans.size() - 1;
        if (count < 1) {
            return bends;
        }
        List<Point> points = new ArrayList<>();
        points.add(border(path.getEntry(1), coords[0]));
        for (int k = 0; k < count; k++) {
            boolean horizontalRun = path.getEntry(spans.get(k)[1]).heading >= 2;
            points.add(horizontalRun ? new Point(coords[k + 1], coords[k]) : new Point(coords[k], coords[k + 1]));
        }
        points.add(border(path.getEntry(path.size() - 1), coords[count]));
        RoutePath route = new RoutePath(edge, runs);
        double preferred = context.getOptions().getPreferredSegmentLength();
        List<Line2D> others = new ArrayList<>();
        for (Edge other : context.getGraph().edgeList()) {
            List<Point2D> drawn = context.getGraph().getPath(other);
            for (int i = 1; other != edge && i < drawn.size(); i++) {
                others.add(new Line2D.Double(drawn.get(i - 1), drawn.get(i)));
            }
        }
        List<Point2D> result = new ArrayList<>();
        int k = 0;
        for (Point2D bend : bends) {
            Point corner = k < count ? points.get(k + 1) : null;
            if (corner == null || bend.getX() != corner.x || bend.getY() != corner.y) {
                result.add(bend);
                continue;
            }
            LineSegment first = new LineSegment(points.get(k), corner);
            LineSegment second = new LineSegment(corner, points.get(k + 2));
            ObstacleBounds obstacle = nearestObstacle(edge, corner, points.get(k), points.get(k + 2));
            route.leadingObstacles[k] = obstacle;
            route.trailingObstacles[k] = obstacle;
            RouteCorner segment = RouteCorner.create(first, second, route, k, count, context);
            double weight = Math.min(segment.getRightOffset(), preferred);
            if (k > 0) {
                weight = Math.min(weight, first.getLength() / 2);
            }
            if (k < count - 1) {
                weight = Math.min(weight, second.getLength() / 2);
            }
            while (weight > 0 && crowds(others, corner, points.get(k), points.get(k + 2), weight)) {
                weight--;
            }
            segment.setWeight(Math.max(0, weight));
            for (Object p : segment.createShape()) {
                result.add(new Point2D.Double(((Point) p).x, ((Point) p).y));
            }
            k++;
        }
        return result;
    }

    /**
     * Whether the cut of the corner by the weight comes nearer than the minimal edge to edge
     * distance to one of the other routes' segments that it does not cross at an angle.
     */
    private boolean crowds(List<Line2D> others, Point corner, Point before, Point after, double weight) {
        Point2D p = new Point2D.Double(corner.x + Math.signum(before.x - corner.x) * weight, corner.y + Math.signum(before.y - corner.y) * weight);
        Point2D q = new Point2D.Double(corner.x + Math.signum(after.x - corner.x) * weight, corner.y + Math.signum(after.y - corner.y) * weight);
        Line2D cut = new Line2D.Double(p, q);
        double distance = context.getOptions().getRoutingSettings().getEdgeDistance();
        for (Line2D s : others) {
            boolean parallel = Math.abs((q.getX() - p.getX()) * (s.getY2() - s.getY1()) - (q.getY() - p.getY()) * (s.getX2() - s.getX1())) < 1e-6;
            if ((parallel || !s.intersectsLine(cut)) && Math.min(Math.min(cut.ptSegDist(s.getP1()), cut.ptSegDist(s.getP2())),
                    Math.min(s.ptSegDist(p), s.ptSegDist(q))) < distance - 1e-6) {
                return true;
            }
        }
        return false;
    }

    /**
     * Where the run of the step meets the border it crosses.
     */
    private static Point border(SearchNode step, double coord) {
        double line = step.direction.getCoordinate();
        return step.heading >= 2 ? new Point(line, coord) : new Point(coord, line);
    }

    /**
     * The nearest node box other than the edge's ends and the nodes that hold the corner (such as
     * a table node around the route), grown by the node to edge distance, that reaches into the
     * square that the two legs span at the corner; null for none.
     */
    private ObstacleBounds nearestObstacle(Edge edge, Point corner, Point before, Point after) {
        LayoutGraph graph = context.getGraph();
        double d = context.getOptions().getNodeToEdgeDistance();
        double side = Math.min(before.distance(corner), after.distance(corner));
        double dx = (before.x != corner.x ? before.x : after.x) - corner.x;
        double dy = (before.y != corner.y ? before.y : after.y) - corner.y;
        Rect square = new Rect(dx < 0 ? corner.x - side : corner.x, dy < 0 ? corner.y - side : corner.y, side, side);
        Rect nearest = null;
        double best = Double.MAX_VALUE;
        for (Node node : graph.nodeList()) {
            Rect b = graph.getBox(node);
            if (node == edge.source() || node == edge.target() || b.contains(corner)) {
                continue;
            }
            Rect box = new Rect(b.getX() - d, b.getY() - d, b.getWidth() + 2 * d, b.getHeight() + 2 * d);
            double gap = Math.hypot(Math.max(0, Math.max(box.getX() - corner.x, corner.x - box.getX() - box.getWidth())),
                    Math.max(0, Math.max(box.getY() - corner.y, corner.y - box.getY() - box.getHeight())));
            if (box.intersects(square) && gap < best) {
                best = gap;
                nearest = box;
            }
        }
        return nearest != null ? new ObstacleBounds(nearest) : null;
    }
}
