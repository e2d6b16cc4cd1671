package app.sweep;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.graph.SelectionLayouter;
import app.graph.stage.SpacingStage;
import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Routes edges around the node boxes. Every other node's box, grown by the minimal node distance,
 * is an obstacle; an edge is routed when routing all edges is set or when its present path enters
 * an obstacle. With bends, the edge takes the shortest path from its source's centre to its
 * target's centre that enters no obstacle (its bends are corners just outside the obstacles);
 * without, it is made straight. An edge with no such path, and a self-loop, keep their bends.
 */
public class OrganicRoutingAlgorithm implements Layouter {
    /**
     * Provider of the marked nodes and edges, for a run on the selection only.
     */
    public static final Object SELECTION_KEY = "OrganicRoutingAlgorithm.SELECTION";

    /**
     * The routing mode under which a layout routes its edges with this router.
     */
    public static final Object ORGANIC_ROUTE = "OrganicRoutingAlgorithm.ORGANIC_ROUTE";

    /**
     * How far outside an obstacle its corners lie, so that paths along its sides stay clear of it.
     */
    private static final double MARGIN = 0.5;

    private double minimalNodeDistance = 10;
    private boolean usingBends = true;
    private boolean routingAll;

    public double getMinimalNodeDistance() {
        return minimalNodeDistance;
    }

    public void setMinimalNodeDistance(double minimalNodeDistance) {
        this.minimalNodeDistance = minimalNodeDistance;
    }

    public boolean isUsingBends() {
        return usingBends;
    }

    public void setUsingBends(boolean usingBends) {
        this.usingBends = usingBends;
    }

    public boolean isRoutingAll() {
        return routingAll;
    }

    public void setRoutingAll(boolean routingAll) {
        this.routingAll = routingAll;
    }

    /**
     * A stage that moves the nodes apart so that an edge fits between any two of them at the
     * minimal node distance from both.
     */
    public Layouter createNodeMovingStage() {
        return new SpacingStage(2 * minimalNodeDistance);
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        DataProvider selection = graph.getDataProvider(SELECTION_KEY);
        for (Edge edge : graph.edgeList()) {
            if (edge.isLoop() || selection != null && !SelectionLayouter.marks(selection, edge)) {
                continue;
            }
            Point2D from = new Point2D.Double(graph.getCenterX(edge.source()), graph.getCenterY(edge.source()));
            Point2D to = new Point2D.Double(graph.getCenterX(edge.target()), graph.getCenterY(edge.target()));
            List<Rectangle2D> obstacles = new ArrayList<>();
            for (Node node : graph.nodeList()) {
                Rectangle2D box = new Rectangle2D.Double(graph.getX(node) - minimalNodeDistance, graph.getY(node) - minimalNodeDistance,
                    graph.getWidth(node) + 2 * minimalNodeDistance, graph.getHeight(node) + 2 * minimalNodeDistance);
                // The end nodes, and obstacles around an end that no path could leave, don't count.
                if (node != edge.source() && node != edge.target() && !box.contains(from) && !box.contains(to)) {
                    obstacles.add(box);
                }
            }
            if (!routingAll && !crosses(graph.getPath(edge), obstacles)) {
                continue;
            }
            List<Point2D> bends = usingBends ? route(from, to, obstacles) : Collections.emptyList();
            if (bends != null) {
                graph.setBends(edge, bends);
            }
        }
    }

    private static boolean crosses(List<Point2D> path, List<Rectangle2D> obstacles) {
        for (int i = 1; i < path.size(); i++) {
            if (!clear(path.get(i - 1), path.get(i), obstacles)) {
                return true;
            }
        }
        return false;
    }

    private static boolean clear(Point2D a, Point2D b, List<Rectangle2D> obstacles) {
        for (Rectangle2D box : obstacles) {
            if (box.intersectsLine(a.getX(), a.getY(), b.getX(), b.getY())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The bends of the shortest path between the points over the obstacles' free corners (A* on
     * the visibility graph, guided by the straight distance to the end), or null when there is
     * none.
     */
    private static List<Point2D> route(Point2D from, Point2D to, List<Rectangle2D> obstacles) {
        List<Point2D> points = new ArrayList<>(Arrays.asList(from, to));
        for (Rectangle2D box : obstacles) {
            for (int c = 0; c < 4; c++) {
                Point2D corner = new Point2D.Double(c % 2 == 0 ? box.getMinX() - MARGIN : box.getMaxX() + MARGIN,
                    c < 2 ? box.getMinY() - MARGIN : box.getMaxY() + MARGIN);
                if (obstacles.stream().noneMatch(other -> other.contains(corner))) {
                    points.add(corner);
                }
            }
        }
        int n = points.size();
        double[] dist = new double[n];
        int[] prev = new int[n];
        boolean[] done = new boolean[n];
        double[] estimate = new double[n];
        for (int v = 0; v < n; v++) {
            estimate[v] = points.get(v).distance(to);
        }
        Arrays.fill(dist, Double.POSITIVE_INFINITY);
        dist[0] = 0;
        for (int u = 0; u != 1; ) {
            done[u] = true;
            for (int v = 0; v < n; v++) {
                double length = dist[u] + points.get(u).distance(points.get(v));
                if (!done[v] && length < dist[v] && clear(points.get(u), points.get(v), obstacles)) {
                    dist[v] = length;
                    prev[v] = u;
                }
            }
            u = -1;
            for (int v = 0; v < n; v++) {
                if (!done[v] && dist[v] < Double.POSITIVE_INFINITY && (u < 0 || dist[v] + estimate[v] < dist[u] + estimate[u])) {
                    u = v;
                }
            }
            if (u < 0) {
                return null;
            }
        }
        LinkedList<Point2D> bends = new LinkedList<>();
        for (int v = prev[1]; v != 0; v = prev[v]) {
            bends.addFirst(points.get(v));
        }
        return bends;
    }
}
