package app.layouter;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays the edges that join the same two nodes (in the same direction, when edge direction is
 * considered) parallel to a master edge of theirs: an edge marked under MASTER_EDGES_KEY when that
 * provider is there and marks one, else the first edge. The other edges, or those marked under
 * SCOPE_EDGES_KEY when that provider is there, follow the master's path at the line distance, on
 * alternate sides (+1, -1, +2, -2 times the distance). With auto adjustment the master joins them
 * and the bundle is centred on the master's former path. With adaptive line distance the distance
 * shrinks so that the bundle stays within the end nodes' extent. Joined ends leave and enter the
 * nodes where the master does, and reach the line distance after the join distance.
 */
public class ParallelEdgeRouter implements Layouter {
    /**
     * Edge provider: the edges to lay; without it, all.
     */
    public static final Object SCOPE_EDGES_KEY = "ParallelEdgeRouter.SCOPE_EDGES";

    /**
     * Edge provider: the edges to take as masters; without it, the first edge of each bundle.
     */
    public static final Object MASTER_EDGES_KEY = "ParallelEdgeRouter.MASTER_EDGES";

    /**
     * How far outside a node box the end bends lie: a hair, so that the edge is drawn from them and
     * ends where they are.
     */
    private static final double MARGIN = 1e-6;

    private boolean autoAdjustEnabled;
    private boolean considerEdgeDirection;
    private boolean adaptiveLineDistance = true;
    private double lineDistance = 10;
    private boolean joinEnds;
    private double joinDistance = 20;

    public void setAutoAdjustEnabled(boolean autoAdjustEnabled) {
        this.autoAdjustEnabled = autoAdjustEnabled;
    }

    public boolean isConsiderEdgeDirection() {
        return considerEdgeDirection;
    }

    public void setConsiderEdgeDirection(boolean considerEdgeDirection) {
        this.considerEdgeDirection = considerEdgeDirection;
    }

    public boolean isAdaptiveLineDistance() {
        return adaptiveLineDistance;
    }

    public void setAdaptiveLineDistance(boolean adaptiveLineDistance) {
        this.adaptiveLineDistance = adaptiveLineDistance;
    }

    public double getLineDistance() {
        return lineDistance;
    }

    public void setLineDistance(double lineDistance) {
        this.lineDistance = lineDistance;
    }

    public boolean isJoinEnds() {
        return joinEnds;
    }

    public void setJoinEnds(boolean joinEnds) {
        this.joinEnds = joinEnds;
    }

    public double getJoinDistance() {
        return joinDistance;
    }

    public void setJoinDistance(double joinDistance) {
        this.joinDistance = joinDistance;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        DataProvider scope = graph.getDataProvider(SCOPE_EDGES_KEY);
        DataProvider masters = graph.getDataProvider(MASTER_EDGES_KEY);
        Map<List<Node>, List<Edge>> bundles = new LinkedHashMap<>();
        for (Edge edge : graph.edgeList()) {
            Node a = edge.source();
            Node b = edge.target();
            if (a != b) {
                List<Node> ends = considerEdgeDirection || a.id() < b.id() ? List.of(a, b) : List.of(b, a);
                bundles.computeIfAbsent(ends, k -> new ArrayList<>()).add(edge);
            }
        }
        for (List<Edge> bundle : bundles.values()) {
            Edge master = bundle.get(0);
            for (Edge edge : bundle) {
                if (masters != null && masters.getBool(edge)) {
                    master = edge;
                    break;
                }
            }
            List<Edge> lines = new ArrayList<>();
            for (Edge edge : bundle) {
                if (edge != master && (scope == null || scope.getBool(edge))) {
                    lines.add(edge);
                }
            }
            if (!lines.isEmpty()) {
                layBundle(graph, master, lines);
            }
        }
    }

    private void layBundle(LayoutGraph graph, Edge master, List<Edge> lines) {
        List<Point2D> path = new ArrayList<>();
        for (Point2D p : graph.getPath(master)) {
            if (path.isEmpty() || path.get(path.size() - 1).distance(p) > 1e-9) {
                path.add(p);
            }
        }
        if (path.size() < 2) {
            return;
        }
        Rectangle2D sourceBox = box(graph, master.source());
        Rectangle2D targetBox = box(graph, master.target());
        double[] first = unit(path.get(0), path.get(1));
        double[] last = unit(path.get(path.size() - 2), path.get(path.size() - 1));
        double distance = lineDistance;
        if (adaptiveLineDistance) {
            double extent = Math.min(across(sourceBox, first), across(targetBox, last));
            distance = Math.min(distance, extent / (lines.size() + 1));
        }
        List<Edge> order = new ArrayList<>(lines);
        if (autoAdjustEnabled) {
            order.add(order.size() / 2, master);
        }
        for (int i = 0; i < order.size(); i++) {
            double offset = autoAdjustEnabled ? (i - (order.size() - 1) / 2.0) * distance : (i / 2 + 1) * distance * (i % 2 == 0 ? 1 : -1);
            List<Point2D> bends = offsetPath(path, offset, first, last, sourceBox, targetBox);
            Edge edge = order.get(i);
            if (edge.source() != master.source()) {
                Collections.reverse(bends);
            }
            graph.setBends(edge, bends);
        }
    }

    /**
     * The bends of a line at the offset (to the left of the path for a positive one), with its end
     * bends just outside the end nodes.
     */
    private List<Point2D> offsetPath(List<Point2D> path, double offset, double[] first, double[] last, Rectangle2D sourceBox, Rectangle2D targetBox) {
        List<Point2D> bends = new ArrayList<>();
        int n = path.size();
        for (int i = 0; i < n; i++) {
            double[] normal = i == 0 ? normal(first) : normal(unit(path.get(i - 1), path.get(i)));
            if (i > 0 && i < n - 1) {
                double[] next = normal(unit(path.get(i), path.get(i + 1)));
                double mx = normal[0] + next[0];
                double my = normal[1] + next[1];
                double cos = (mx * normal[0] + my * normal[1]) / Math.hypot(mx, my);
                if (cos > 1e-3) {
                    normal = new double[] {mx / Math.hypot(mx, my) / cos, my / Math.hypot(mx, my) / cos};
                }
            }
            double along = !joinEnds ? 0 : i == 0 ? joinDistance : i == n - 1 ? -joinDistance : 0;
            double[] direction = i == n - 1 ? last : first;
            bends.add(new Point2D.Double(path.get(i).getX() + normal[0] * offset + direction[0] * along,
                path.get(i).getY() + normal[1] * offset + direction[1] * along));
        }
        bends.set(0, exit(sourceBox, bends.get(0), first[0], first[1]));
        bends.set(n - 1, exit(targetBox, bends.get(n - 1), -last[0], -last[1]));
        if (joinEnds) {
            bends.add(0, exit(sourceBox, path.get(0), first[0], first[1]));
            bends.add(exit(targetBox, path.get(n - 1), -last[0], -last[1]));
        }
        return bends;
    }

    /**
     * Where the ray from the point in the direction leaves the box grown by the margin; the point
     * itself when it lies outside.
     */
    private static Point2D exit(Rectangle2D box, Point2D p, double dx, double dy) {
        Rectangle2D grown = new Rectangle2D.Double(box.getX() - MARGIN, box.getY() - MARGIN, box.getWidth() + 2 * MARGIN, box.getHeight() + 2 * MARGIN);
        if (!grown.contains(p)) {
            return p;
        }
        double tx = dx > 0 ? (grown.getMaxX() - p.getX()) / dx : dx < 0 ? (grown.getMinX() - p.getX()) / dx : Double.MAX_VALUE;
        double ty = dy > 0 ? (grown.getMaxY() - p.getY()) / dy : dy < 0 ? (grown.getMinY() - p.getY()) / dy : Double.MAX_VALUE;
        double t = Math.min(tx, ty);
        return new Point2D.Double(p.getX() + dx * t, p.getY() + dy * t);
    }

    /**
     * The box's extent across the direction.
     */
    private static double across(Rectangle2D box, double[] direction) {
        return box.getWidth() * Math.abs(direction[1]) + box.getHeight() * Math.abs(direction[0]);
    }

    private static Rectangle2D box(LayoutGraph graph, Node node) {
        return new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node));
    }

    private static double[] unit(Point2D a, Point2D b) {
        double length = a.distance(b);
        return new double[] {(b.getX() - a.getX()) / length, (b.getY() - a.getY()) / length};
    }

    private static double[] normal(double[] direction) {
        return new double[] {-direction[1], direction[0]};
    }
}
