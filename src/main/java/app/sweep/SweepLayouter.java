package app.sweep;

import app.geom.Point;
import app.graph.Edge;
import app.graph.ItemList.Cursor;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One sweep of the channel router over the vertical segments (coordinate x, extent along y) or
 * the horizontal ones (coordinate y, extent along x) of the routed edges. Segments nearer to each
 * other than the track spacing whose extents overlap share a channel; each channel gets tracks
 * the spacing apart around the segments' mean coordinate, inside the room that the node boxes
 * beside them leave, and an end segment stays on the side of its node. The segments take the
 * tracks in the order with the fewest crossings of their continuations; edges at one node side
 * that tie are ordered by where their far ends lie.
 */
class SweepLayouter implements Layouter {
    private final ChannelRouter router;
    private final boolean vertical;
    private LayoutGraph graph;
    private final Map<Node, Patch> patchMap = new HashMap<>();
    private Node sourceAnchor;
    private Node targetAnchor;
    private final List<PendingEdge> pending = new ArrayList<>();
    private final List<EdgeRecord> records = new ArrayList<>();
    // per segment: extent position and turn (-1, 0 at a node, 1) of its first and second end
    private final List<double[]> turns = new ArrayList<>();
    // per segment: the node at its first and second end, or null at a bend
    private final List<Node[]> ends = new ArrayList<>();
    // per segment: its parent in the union-find of the channels
    private int[] parent;

    SweepLayouter(ChannelRouter router, boolean vertical) {
        this.router = router;
        this.vertical = vertical;
    }

    static Map<Node, Patch> patchMapOf(SweepLayouter sweep) {
        return sweep.patchMap;
    }

    static Node sourceAnchorOf(SweepLayouter sweep) {
        return sweep.sourceAnchor;
    }

    static Node targetAnchorOf(SweepLayouter sweep) {
        return sweep.targetAnchor;
    }

    static LayoutGraph graphOf(SweepLayouter sweep) {
        return sweep.graph;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /**
     * Spreads the segments of the edges in scope whose bends form an orthogonal path.
     */
    public void doLayout(LayoutGraph graph) {
        this.graph = graph;
        double spacing = router.spacing();
        if (spacing <= 0) {
            return;
        }
        Map<Edge, List<Point>> paths = new LinkedHashMap<>();
        for (Edge edge : router.edgesInScope(graph)) {
            List<Point> path = orthogonalPath(graph.getBends(edge));
            if (path != null) {
                paths.put(edge, path);
            }
        }
        for (Node node : graph.nodeList()) {
            Rectangle2D box = RoutingStage.box(graph, node);
            patchMap.put(node, vertical ? new Patch(box.getX(), box.getMaxX(), true) : new Patch(box.getY(), box.getMaxY(), false));
        }
        for (Map.Entry<Edge, List<Point>> path : paths.entrySet()) {
            collect(path.getKey(), path.getValue());
        }
        // a spread channel may come near another one, so the channels are formed again; channels
        // once joined stay joined, or the passes would only swap two neighbours back and forth
        parent = new int[records.size()];
        Arrays.setAll(parent, i -> i);
        for (int pass = 0; pass < 3; pass++) {
            if (!spread(spacing)) {
                break;
            }
        }
        for (Map.Entry<Edge, List<Point>> path : paths.entrySet()) {
            graph.setBends(path.getKey(), path.getValue());
        }
    }

    /**
     * The bends without repeated and straight-through points, or null unless at least two are
     * left and each step is horizontal or vertical.
     */
    private static List<Point> orthogonalPath(List<Point2D.Double> bends) {
        List<Point> path = new ArrayList<>();
        for (Point2D.Double bend : bends) {
            int n = path.size();
            if (n > 0 && path.get(n - 1).equals(bend)) {
                continue;
            }
            if (n > 1 && (path.get(n - 2).x == bend.x && path.get(n - 1).x == bend.x || path.get(n - 2).y == bend.y && path.get(n - 1).y == bend.y)) {
                path.remove(n - 1);
            }
            path.add(new Point(bend.x, bend.y));
        }
        for (int i = 0; i + 1 < path.size(); i++) {
            if (path.get(i).x != path.get(i + 1).x && path.get(i).y != path.get(i + 1).y) {
                return null;
            }
        }
        return path.size() < 2 ? null : path;
    }

    private double coord(Point2D p) {
        return vertical ? p.getX() : p.getY();
    }

    private double extent(Point2D p) {
        return vertical ? p.getY() : p.getX();
    }

    /**
     * Records the path's segments of this sweep's direction with the coordinates they may take.
     */
    private void collect(Edge edge, List<Point> path) {
        double distance = router.getMinimumDistance();
        for (int i = 0; i + 1 < path.size(); i++) {
            Point a = path.get(i), b = path.get(i + 1);
            if (coord(a) != coord(b)) {
                continue;
            }
            double c = coord(a), start = Math.min(extent(a), extent(b)), end = Math.max(extent(a), extent(b));
            Node atA = i == 0 ? edge.source() : null, atB = i == path.size() - 2 ? edge.target() : null;
            double low = Double.NEGATIVE_INFINITY, high = Double.POSITIVE_INFINITY;
            for (Node node : graph.nodeList()) {
                Rectangle2D box = RoutingStage.box(graph, node);
                double cMin = vertical ? box.getX() : box.getY(), cMax = vertical ? box.getMaxX() : box.getMaxY();
                double eMin = vertical ? box.getY() : box.getX(), eMax = vertical ? box.getMaxY() : box.getMaxX();
                if (node == atA || node == atB) {
                    double margin = Math.min(distance / 2, (cMax - cMin) / 2);
                    low = Math.max(low, cMin + margin);
                    high = Math.min(high, cMax - margin);
                } else if (Math.max(eMin, start) < Math.min(eMax, end)) {
                    if (cMax <= c) {
                        low = Math.max(low, cMax + distance);
                    } else if (cMin >= c) {
                        high = Math.min(high, cMin - distance);
                    }
                }
            }
            EdgeRecord record = new EdgeRecord(records.size(), start, end, c, c);
            record.minY = Math.min(low, c);
            record.maxY = Math.max(high, c);
            records.add(record);
            pending.add(new PendingEdge(a, b, edge));
            turns.add(new double[] {extent(a), i > 0 ? Math.signum(coord(path.get(i - 1)) - c) : 0,
                extent(b), i + 2 < path.size() ? Math.signum(coord(path.get(i + 2)) - c) : 0});
            ends.add(new Node[] {atA, atB});
        }
    }

    /**
     * Groups the segments into channels and spreads each channel of two or more; false when no
     * segment moved.
     */
    private boolean spread(double spacing) {
        int n = records.size();
        Integer[] sorted = new Integer[n];
        for (int i = 0; i < n; i++) {
            sorted[i] = i;
        }
        Arrays.sort(sorted, (a, b) -> records.get(a).valueY != records.get(b).valueY
            ? Double.compare(records.get(a).valueY, records.get(b).valueY) : Double.compare(records.get(a).startX, records.get(b).startX));
        for (int a = 0; a < n; a++) {
            EdgeRecord first = records.get(sorted[a]);
            for (int b = a + 1; b < n && records.get(sorted[b]).valueY - first.valueY < spacing - 1e-9; b++) {
                EdgeRecord second = records.get(sorted[b]);
                if (Math.max(first.startX, second.startX) < Math.min(first.endX, second.endX)) {
                    parent[root(parent, sorted[a])] = root(parent, sorted[b]);
                }
            }
        }
        Map<Integer, List<Integer>> channels = new LinkedHashMap<>();
        for (int k : sorted) {
            channels.computeIfAbsent(root(parent, k), r -> new ArrayList<>()).add(k);
        }
        boolean moved = false;
        for (List<Integer> channel : channels.values()) {
            if (channel.size() > 1) {
                moved |= place(channel, spacing);
            }
        }
        return moved;
    }

    private static int root(int[] parent, int k) {
        while (parent[k] != k) {
            k = parent[k] = parent[parent[k]];
        }
        return k;
    }

    /**
     * Puts the channel's segments in order, into a scanline over the channel, and moves each to
     * its track; false when none moved.
     */
    private boolean place(List<Integer> channel, double spacing) {
        List<Integer> order = new ArrayList<>();
        for (int m : channel) {
            int best = 0;
            double bestCost = Double.POSITIVE_INFINITY;
            for (int p = 0; p <= order.size(); p++) {
                double cost = 0;
                for (int q = 0; q < order.size(); q++) {
                    cost += q < p ? cost(order.get(q), m) : cost(m, order.get(q));
                }
                if (cost <= bestCost) {
                    bestCost = cost;
                    best = p;
                }
            }
            order.add(best, m);
        }
        double low = Double.NEGATIVE_INFINITY, high = Double.POSITIVE_INFINITY, sum = 0;
        double eMin = Double.POSITIVE_INFINITY, eMax = Double.NEGATIVE_INFINITY;
        for (int m : order) {
            EdgeRecord record = records.get(m);
            low = Math.max(low, record.minY);
            high = Math.min(high, record.maxY);
            sum += record.valueY;
            eMin = Math.min(eMin, record.startX);
            eMax = Math.max(eMax, record.endX);
        }
        if (low > high) {
            // no room common to all: each track is kept in its own segment's room below
            low = Double.NEGATIVE_INFINITY;
            high = Double.POSITIVE_INFINITY;
        }
        int k = order.size();
        double step = spacing, width = (k - 1) * step;
        if (high - low < width) {
            step = (high - low) / (k - 1);
            width = high - low;
        }
        double base = Math.max(low, Math.min(router.snap(sum / k - width / 2, 0), high - width));
        double cLow = base, cHigh = base + width;
        for (int m : order) {
            cLow = Math.min(cLow, records.get(m).valueY);
            cHigh = Math.max(cHigh, records.get(m).valueY);
        }
        ScanLine line = vertical ? new ScanLine(cLow, cHigh, eMin, eMax, false) : new ScanLine(eMin, eMax, cLow, cHigh, true);
        for (int m : order) {
            EdgeRecord record = records.get(m);
            line.addSegment(pending.get(m).edge, record.valueY, record.startX, record.endX);
        }
        Map<Integer, Segment> spanOf = new HashMap<>();
        for (int m : order) {
            for (Cursor c = line.spanIterator(); c.ok(); c.next()) {
                Segment span = (Segment) c.current();
                if (span.edge == pending.get(m).edge && span.coord == records.get(m).valueY) {
                    spanOf.put(m, span);
                }
            }
        }
        Set<Segment> placed = new HashSet<>();
        for (int t = 0; t < k; t++) {
            Segment span = spanOf.get(order.get(t));
            EdgeRecord record = records.get(order.get(t));
            record.index = t;
            if (placed.add(span)) {
                line.moveSegment(span, Math.max(record.minY, Math.min(base + t * step, record.maxY)));
            }
        }
        boolean moved = false;
        for (Cursor c = line.spanIterator(); c.ok(); c.next()) {
            Segment span = (Segment) c.current();
            for (int m : order) {
                EdgeRecord record = records.get(m);
                if (spanOf.get(m) == span && record.valueY != span.coord) {
                    record.valueY = span.coord;
                    PendingEdge segment = pending.get(m);
                    if (vertical) {
                        segment.from.x = segment.to.x = span.coord;
                    } else {
                        segment.from.y = segment.to.y = span.coord;
                    }
                    moved = true;
                }
            }
        }
        return moved;
    }

    /**
     * 1 when a continuation towards the segment at the position crosses it, 2 when it runs along
     * the continuation at the segment's end.
     */
    private static int crossings(double position, boolean towards, EdgeRecord segment) {
        if (!towards || position < segment.startX || position > segment.endX) {
            return 0;
        }
        return position == segment.startX || position == segment.endX ? 2 : 1;
    }

    /**
     * The cost of segment a on a lower coordinate than segment b: the crossings and overlaps of
     * their ends' continuations with each other, and a little when both start at one node and a's
     * far end lies beyond b's.
     */
    private double cost(int a, int b) {
        double[] ta = turns.get(a), tb = turns.get(b);
        EdgeRecord ra = records.get(a), rb = records.get(b);
        int crossings = 0;
        for (int k = 0; k < 4; k += 2) {
            crossings += crossings(tb[k], tb[k + 1] < 0, ra) + crossings(ta[k], ta[k + 1] > 0, rb);
        }
        for (Node node : ends.get(a)) {
            if (node != null && Arrays.asList(ends.get(b)).contains(node)) {
                sourceAnchor = node;
                targetAnchor = node;
                if (new EstimateComparator(this, node, node, patchMap.get(node)).compare(pending.get(a).edge, pending.get(b).edge) > 0) {
                    return crossings + 1e-3;
                }
            }
        }
        return crossings;
    }
}
