package app.sweep;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.routing.PathFinder;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gives each edge in scope the cheapest of the few orthogonal patterns with at most two bends:
 * straight, L-shaped, and Z- or U-shaped through a channel between or beside the end nodes. A
 * pattern costs its bends times the bend cost factor plus its crossings with edges and node boxes
 * times their costs, and the auxiliary cost if it leaves the box around both ends; the shorter
 * of two equally costly patterns wins. Edges between overlapping nodes keep their bends.
 */
public class OrthogonalPatternPathFinder extends RoutingStage implements PathFinder {
    private double bendCostFactor = 1;
    private double edgeCrossingCost = 5;
    private double nodeCrossingCost = 20;
    private double auxiliaryCost;

    public double getBendCostFactor() {
        return bendCostFactor;
    }

    public void setBendCostFactor(double bendCostFactor) {
        this.bendCostFactor = bendCostFactor;
    }

    public double getEdgeCrossingCost() {
        return edgeCrossingCost;
    }

    public void setEdgeCrossingCost(double edgeCrossingCost) {
        this.edgeCrossingCost = edgeCrossingCost;
    }

    public double getNodeCrossingCost() {
        return nodeCrossingCost;
    }

    public void setNodeCrossingCost(double nodeCrossingCost) {
        this.nodeCrossingCost = nodeCrossingCost;
    }

    public void setAuxiliaryCost(double auxiliaryCost) {
        this.auxiliaryCost = auxiliaryCost;
    }

    public void doLayout(LayoutGraph graph) {
        List<Edge> edges = edgesInScope(graph);
        Set<Edge> scope = new HashSet<>(edges);
        List<Rectangle2D> boxes = new ArrayList<>();
        for (Node node : graph.nodeList()) {
            boxes.add(box(graph, node));
        }
        List<List<? extends Point2D>> routed = new ArrayList<>();
        for (Edge edge : graph.edgeList()) {
            if (!scope.contains(edge)) {
                routed.add(graph.getPath(edge));
            }
        }
        for (Edge edge : edges) {
            Rectangle2D source = box(graph, edge.source()), target = box(graph, edge.target());
            if (source.intersects(target)) {
                continue;
            }
            Rectangle2D both = source.createUnion(target);
            List<Point> best = null;
            double bestCost = 0, bestLength = 0;
            for (List<Point> path : patterns(source, target)) {
                double cost = (path.size() - 2) * bendCostFactor + nodeCrossings(path, boxes) * nodeCrossingCost
                    + edgeCrossings(path, routed) * edgeCrossingCost;
                double length = 0;
                for (int i = 0; i + 1 < path.size(); i++) {
                    length += path.get(i).distance(path.get(i + 1));
                }
                for (Point p : path) {
                    if (p.x < both.getX() || p.x > both.getMaxX() || p.y < both.getY() || p.y > both.getMaxY()) {
                        cost += auxiliaryCost;
                        break;
                    }
                }
                if (best == null || cost < bestCost || cost == bestCost && length < bestLength) {
                    best = path;
                    bestCost = cost;
                    bestLength = length;
                }
            }
            graph.setBends(edge, best);
            routed.add(best);
        }
    }

    /**
     * The patterns from the source box to the target box, each from a point on the source's
     * border to one on the target's, first leaving horizontally and then vertically.
     */
    private List<List<Point>> patterns(Rectangle2D source, Rectangle2D target) {
        List<List<Point>> patterns = new ArrayList<>();
        for (boolean swap : new boolean[] {false, true}) {
            double[] s = span(source, swap), t = span(target, swap);
            // straight, where the boxes face each other
            double low = Math.max(s[2], t[2]), high = Math.min(s[3], t[3]);
            if (low < high && (s[1] <= t[0] || t[1] <= s[0])) {
                double v = (low + high) / 2;
                patterns.add(path(swap, s[1] <= t[0] ? s[1] : s[0], v, s[1] <= t[0] ? t[0] : t[1], v));
            }
            // one bend: out of the source's side, into the target's top or bottom
            if ((t[4] > s[1] || t[4] < s[0]) && (s[5] < t[2] || s[5] > t[3])) {
                patterns.add(path(swap, t[4] > s[4] ? s[1] : s[0], s[5], t[4], s[5], t[4], s[5] < t[5] ? t[2] : t[3]));
            }
            // two bends, through a channel between the boxes or beside both
            if (s[5] == t[5]) {
                continue;
            }
            List<Double> channels = new ArrayList<>();
            if (s[1] < t[0] || t[1] < s[0]) {
                double gapLow = Math.min(s[1], t[1]), gapHigh = Math.max(s[0], t[0]);
                double mid = snap((gapLow + gapHigh) / 2, 0);
                channels.add(mid > gapLow && mid < gapHigh ? mid : (gapLow + gapHigh) / 2);
            }
            channels.add(snap(Math.min(s[0], t[0]) - getMinimumDistance(), -1));
            channels.add(snap(Math.max(s[1], t[1]) + getMinimumDistance(), 1));
            for (double m : channels) {
                if (m > s[0] && m < s[1] || m > t[0] && m < t[1]) {
                    continue;
                }
                patterns.add(path(swap, m > s[4] ? s[1] : s[0], s[5], m, s[5], m, t[5], m > t[4] ? t[1] : t[0], t[5]));
            }
        }
        return patterns;
    }

    /**
     * The box's low and high u, low and high v, and centre u and v, where u is x and v is y, or
     * the other way round when swapped.
     */
    private static double[] span(Rectangle2D box, boolean swap) {
        return swap
            ? new double[] {box.getY(), box.getMaxY(), box.getX(), box.getMaxX(), box.getCenterY(), box.getCenterX()}
            : new double[] {box.getX(), box.getMaxX(), box.getY(), box.getMaxY(), box.getCenterX(), box.getCenterY()};
    }

    private static List<Point> path(boolean swap, double... uv) {
        List<Point> path = new ArrayList<>();
        for (int i = 0; i < uv.length; i += 2) {
            path.add(swap ? new Point(uv[i + 1], uv[i]) : new Point(uv[i], uv[i + 1]));
        }
        return path;
    }
}
