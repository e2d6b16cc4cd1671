package app.sweep;

import app.geom.Point;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.routing.PathFinder;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeSet;

/**
 * Gives each edge in scope the cheapest orthogonal path on a grid of the lines through the node
 * centres, the lines the minimum distance beside each node box (outward to the routing grid when
 * it is on) and the lines of the segments already routed. No path comes nearer to a box than the
 * minimum distance, except out of its own end nodes along their centre lines. A path costs its
 * length in minimum distances, one per bend, and the edge crossing cost per crossing; of equally
 * cheap paths it takes one that leaves and enters its end nodes on the sides facing each other.
 * Edges between overlapping nodes, and edges without a path, keep their bends.
 */
public class OrthShortestPathFinder extends RoutingStage implements PathFinder {
    private double edgeCrossingCost = 5;

    public void setEdgeCrossingCost(double edgeCrossingCost) {
        this.edgeCrossingCost = edgeCrossingCost;
    }

    public void doLayout(LayoutGraph graph) {
        List<Edge> edges = edgesInScope(graph);
        Set<Edge> scope = new HashSet<>(edges);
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
            List<Point> path = search(graph, edge, routed);
            if (path != null) {
                graph.setBends(edge, path);
                routed.add(path);
            }
        }
    }

    /**
     * Dijkstra over the grid points, each reached moving horizontally (0) or vertically (1).
     */
    private List<Point> search(LayoutGraph graph, Edge edge, List<List<? extends Point2D>> routed) {
        double d = Math.max(getMinimumDistance(), 0), unit = Math.max(d, 1);
        TreeSet<Double> xset = new TreeSet<>(), yset = new TreeSet<>();
        List<Rectangle2D> boxes = new ArrayList<>();
        for (Node node : graph.nodeList()) {
            Rectangle2D box = box(graph, node);
            boxes.add(box);
            xset.addAll(Arrays.asList(snap(box.getX() - d, -1), box.getCenterX(), snap(box.getMaxX() + d, 1)));
            yset.addAll(Arrays.asList(snap(box.getY() - d, -1), box.getCenterY(), snap(box.getMaxY() + d, 1)));
        }
        for (List<? extends Point2D> path : routed) {
            for (int i = 0; i + 1 < path.size(); i++) {
                Point2D a = path.get(i), b = path.get(i + 1);
                if (a.getX() == b.getX()) {
                    xset.add(a.getX());
                } else if (a.getY() == b.getY()) {
                    yset.add(a.getY());
                }
            }
        }
        double[] xs = xset.stream().mapToDouble(Double::doubleValue).toArray();
        double[] ys = yset.stream().mapToDouble(Double::doubleValue).toArray();
        int nx = xs.length, ny = ys.length;
        // blocked[0]: the step right of a point; blocked[1]: the step below it
        boolean[][] blocked = new boolean[2][nx * ny];
        Rectangle2D source = box(graph, edge.source()), target = box(graph, edge.target());
        for (Rectangle2D box : boxes) {
            double x0 = box.getX() - d, x1 = box.getMaxX() + d, y0 = box.getY() - d, y1 = box.getMaxY() + d;
            boolean end = box.equals(source) || box.equals(target);
            for (int j = Math.max(0, lower(ys, y0) - 1); j < ny && ys[j] < y1; j++) {
                for (int i = Math.max(0, lower(xs, x0) - 1); i < nx && xs[i] < x1; i++) {
                    boolean inY = ys[j] > y0, inX = xs[i] > x0;
                    if (inY && i + 1 < nx && xs[i + 1] > x0 && !(end && ys[j] == box.getCenterY())) {
                        blocked[0][j * nx + i] = true;
                    }
                    if (inX && j + 1 < ny && ys[j + 1] > y0 && !(end && xs[i] == box.getCenterX())) {
                        blocked[1][j * nx + i] = true;
                    }
                }
            }
        }
        // crossings[0]: routed vertical segments through a point; crossings[1]: horizontal ones
        int[][] crossings = new int[2][nx * ny];
        for (List<? extends Point2D> path : routed) {
            for (int k = 0; k + 1 < path.size(); k++) {
                Point2D a = path.get(k), b = path.get(k + 1);
                boolean vertical = a.getX() == b.getX();
                if (!vertical && a.getY() != b.getY()) {
                    continue;
                }
                double low = vertical ? Math.min(a.getY(), b.getY()) : Math.min(a.getX(), b.getX());
                double high = vertical ? Math.max(a.getY(), b.getY()) : Math.max(a.getX(), b.getX());
                int at = Arrays.binarySearch(vertical ? xs : ys, vertical ? a.getX() : a.getY());
                double[] along = vertical ? ys : xs;
                for (int m = lower(along, low); m < along.length && along[m] < high; m++) {
                    if (along[m] > low) {
                        crossings[vertical ? 0 : 1][vertical ? m * nx + at : at * nx + m]++;
                    }
                }
            }
        }
        int start = Arrays.binarySearch(ys, source.getCenterY()) * nx + Arrays.binarySearch(xs, source.getCenterX());
        int goal = Arrays.binarySearch(ys, target.getCenterY()) * nx + Arrays.binarySearch(xs, target.getCenterX());
        // the axis along which the end nodes face each other; leaving or entering across it costs a trifle
        int facing = Math.abs(target.getCenterX() - source.getCenterX()) >= Math.abs(target.getCenterY() - source.getCenterY()) ? 0 : 1;
        double[] cost = new double[2 * nx * ny];
        int[] previous = new int[2 * nx * ny];
        Arrays.fill(cost, Double.POSITIVE_INFINITY);
        PriorityQueue<double[]> queue = new PriorityQueue<>((a, b) -> Double.compare(a[0], b[0]));
        for (int dir = 0; dir < 2; dir++) {
            cost[2 * start + dir] = 0;
            previous[2 * start + dir] = -1;
            queue.add(new double[] {0, 2 * start + dir});
        }
        int reached = -1;
        while (!queue.isEmpty()) {
            double[] head = queue.poll();
            int state = (int) head[1], point = state / 2, dir = state % 2;
            if (head[0] > cost[state]) {
                continue;
            }
            if (point == goal) {
                reached = state;
                break;
            }
            int i = point % nx, j = point / nx;
            for (int move = 0; move < 4; move++) {
                int ndir = move / 2, step = move % 2 == 0 ? 1 : -1;
                int ni = i + (ndir == 0 ? step : 0), nj = j + (ndir == 1 ? step : 0);
                if (ni < 0 || nj < 0 || ni >= nx || nj >= ny) {
                    continue;
                }
                int from = step > 0 ? point : nj * nx + ni;
                if (blocked[ndir][from]) {
                    continue;
                }
                int next = nj * nx + ni;
                double c = head[0] + (Math.abs(xs[ni] - xs[i]) + Math.abs(ys[nj] - ys[j])) / unit;
                if (point != start) {
                    c += ndir != dir ? 1 : crossings[ndir == 0 ? 0 : 1][point] * edgeCrossingCost;
                }
                if ((point == start || next == goal) && ndir != facing) {
                    c += 1e-6;
                }
                if (c < cost[2 * next + ndir]) {
                    cost[2 * next + ndir] = c;
                    previous[2 * next + ndir] = state;
                    queue.add(new double[] {c, 2 * next + ndir});
                }
            }
        }
        if (reached < 0) {
            return null;
        }
        List<Point> path = new ArrayList<>();
        for (int state = reached; state >= 0; state = previous[state]) {
            int point = state / 2;
            Point p = new Point(xs[point % nx], ys[point / nx]);
            int n = path.size();
            if (n >= 2 && (path.get(n - 1).x == p.x && path.get(n - 2).x == p.x || path.get(n - 1).y == p.y && path.get(n - 2).y == p.y)) {
                path.set(n - 1, p);
            } else {
                path.add(p);
            }
        }
        int n = path.size();
        path.set(n - 1, border(source, path.get(n - 2)));
        path.set(0, border(target, path.get(1)));
        Collections.reverse(path);
        return path;
    }

    /**
     * The index of the first value not below v.
     */
    private static int lower(double[] values, double v) {
        int i = Arrays.binarySearch(values, v);
        return i >= 0 ? i : -i - 1;
    }
}
