package app.routing.grid;

import app.geom.LineSegment;
import app.geom.Point;
import app.graph.Edge;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Spreads the parallel segments that share a channel. The straight runs of the routes of one
 * orientation whose ranges and extents come closer than the minimal edge distance form a
 * channel; each movable run is merged from the piece of its extent by an EdgeGroup, a
 * run at a port moves along the node's side unless a fixed port or port candidates hold it, and
 * the ScaleSolver places the channel's Dataset. The values go back into the routes, which become
 * the edges' bends, with their corners cut for polyline routing.
 */
class SegmentDistributor {
    private final RoutingContext context;
    private final PathSearch search;

    /**
     * A straight run of a route: its edge and number, its coordinate range and its extent.
     */
    private static final class Run {
        final Edge edge;
        final int index;
        final boolean horizontal;
        final boolean fixed;
        final Interval range;
        final Interval extent;
        final byte side;
        /**
         * Where the run goes among runs at the same coordinate, by the side the runs before and
         * after it lie on, then by where it turns.
         */
        double comingSide;
        double comingIn;
        double goingSide;
        double goingOut;
        Run parent = this;

        Run(Edge edge, int index, boolean horizontal, boolean fixed, Interval range, Interval extent, byte side) {
            this.edge = edge;
            this.index = index;
            this.horizontal = horizontal;
            this.fixed = fixed;
            this.range = range;
            this.extent = extent;
            this.side = side;
        }

        Run root() {
            return parent == this ? this : (parent = parent.root());
        }
    }

    SegmentDistributor(RoutingContext context, PathSearch search) {
        this.context = context;
        this.search = search;
    }

    /**
     * Places the runs of the routes and writes the bends of their edges.
     */
    void distribute(Map<Edge, CellPath> paths) {
        LayoutGraph graph = context.getGraph();
        double distance = context.getOptions().getRoutingSettings().getEdgeDistance();
        Map<Edge, double[]> coords = new HashMap<>();
        List<Run> runs = new ArrayList<>();
        for (Map.Entry<Edge, CellPath> e : paths.entrySet()) {
            Edge edge = e.getKey();
            CellPath path = e.getValue();
            double[] c = search.coordinates(edge, path);
            coords.put(edge, c);
            List<int[]> spans = PathSearch.spans(path);
            int last = spans.size() - 1;
            for (int k = 0; k <= last; k++) {
                boolean horizontal = path.getEntry(spans.get(k)[1]).heading >= 2;
                double from = k > 0 ? c[k - 1] : path.getEntry(1).direction.getCoordinate();
                double to = k < last ? c[k + 1] : path.getEntry(path.size() - 1).direction.getCoordinate();
                double before = k > 1 ? c[k - 2] : horizontal ? graph.getCenterY(edge.source()) : graph.getCenterX(edge.source());
                double after = k < last - 1 ? c[k + 2] : horizontal ? graph.getCenterY(edge.target()) : graph.getCenterX(edge.target());
                byte side = (byte) (before > c[k] && after > c[k] ? 1 : before < c[k] && after < c[k] ? 2 : 0);
                // A run at a port on the centre line, without port candidates, may move along the
                // side; a route of one run along both sides.
                boolean port = k == 0 || k == last;
                Interval along = port ? search.portSide(k == 0 ? edge.source() : edge.target(), horizontal) : null;
                boolean fixed = port && (!context.getCandidates(edge).getCandidates(k == 0).isEmpty() || along.clampTo(c[k]) != c[k] || last == 0
                        && (!context.getCandidates(edge).getCandidates(false).isEmpty() || search.portSide(edge.target(), horizontal).clampTo(c[k]) != c[k]));
                Run run = new Run(edge, k, horizontal, fixed, fixed ? new Interval(c[k], c[k]) : port ? search.portRange(edge, path, spans, k) : search.range(edge, path, spans, k),
                        new Interval(Math.min(from, to), Math.max(from, to)), side);
                // Runs at one coordinate come in order of their ranges (the lower end first, so
                // that each fits), then of the side they come in from (the upper first); a run
                // coming in from the lower side goes the further up the further down
                // it comes in, and one going out to the upper side the further down the further
                // down it goes out, so that they do not cross wherever the graph lies.
                run.comingSide = k > 0 ? Math.signum(before - c[k]) : 0;
                run.comingIn = k > 0 ? run.comingSide * c[k - 1] : 0;
                run.goingSide = k < last ? Math.signum(after - c[k]) : 0;
                run.goingOut = k < last ? -run.goingSide * c[k + 1] : 0;
                runs.add(run);
            }
        }
        Map<Run, RoutedEdge> placed = new HashMap<>();
        for (Run a : runs) {
            for (Run b : runs) {
                if (a != b && a.horizontal == b.horizontal && a.range.distance(b.range) < distance && a.extent.distance(b.extent) < distance) {
                    a.root().parent = b.root();
                }
            }
        }
        for (Run root : runs) {
            List<Run> channel = new ArrayList<>();
            for (Run run : runs) {
                if (run.root() == root) {
                    channel.add(run);
                }
            }
            if (channel.stream().allMatch(run -> run.fixed)) {
                continue;
            }
            channel.sort(Comparator.comparingDouble((Run run) -> coords.get(run.edge)[run.index])
                    .thenComparingDouble(run -> run.range.getHigh()).thenComparingDouble(run -> run.range.getLow()).thenComparingDouble(run -> run.comingSide).thenComparingDouble(run -> run.comingIn)
                    .thenComparingDouble(run -> run.goingSide).thenComparingDouble(run -> run.goingOut));
            List<LayoutEdge> segments = new ArrayList<>();
            for (Run run : channel) {
                LayoutEdge segment = run.fixed ? fixedSegment(run, coords.get(run.edge)[run.index]) : merged(run);
                segment.setSide(run.side);
                segments.add(segment);
            }
            Dataset data = new Dataset(segments, !channel.get(0).horizontal);
            // A channel too narrow for the edge distance keeps the largest half of it that it can.
            double weight = distance;
            do {
                for (LayoutEdge segment : segments) {
                    segment.setWeight(weight);
                }
                ScaleSolver solver = new ScaleSolver(data, context);
                solver.solve();
                solver.optimizeValues();
                weight /= 2;
            } while (weight > 1 && crowded(data, 2 * weight));
            ScaleSolver.adjust(data, context);
            for (int i = 0; i < channel.size(); i++) {
                Run run = channel.get(i);
                placed.put(run, segments.get(i));
                if (!run.fixed) {
                    coords.get(run.edge)[run.index] = data.getValue(segments.get(i));
                }
            }
        }
        Map<Edge, List<RoutedEdge>> segmentsByEdge = new HashMap<>();
        for (Run run : runs) {
            RoutedEdge segment = placed.get(run);
            segmentsByEdge.computeIfAbsent(run.edge, e -> new ArrayList<>())
                    .add(segment != null ? segment : fixedSegment(run, coords.get(run.edge)[run.index]));
        }
        for (Map.Entry<Edge, CellPath> e : paths.entrySet()) {
            graph.setBends(e.getKey(), search.bends(e.getKey(), e.getValue(), coords.get(e.getKey())));
        }
        // Each cut keeps its distance from the other routes, whether cut already or not.
        for (Map.Entry<Edge, CellPath> e : paths.entrySet()) {
            Edge edge = e.getKey();
            if (context.getOptions().isPolylineRouting()) {
                graph.setBends(edge, new CornerCutter(context).cut(edge, e.getValue(), coords.get(edge), segmentsByEdge.get(edge), new ArrayList<>(graph.getBends(edge))));
            }
        }
    }

    /**
     * Whether two segments of the channel whose extents meet lie closer than the distance.
     */
    private static boolean crowded(Dataset data, double distance) {
        for (int i = 0; i < data.size(); i++) {
            for (int j = i + 1; j < data.size(); j++) {
                if (data.getEdge(i).getPosition().distance(data.getEdge(j).getPosition()) == 0
                        && Math.abs(data.getValue(data.getEdge(i)) - data.getValue(data.getEdge(j))) < distance - 1e-6) {
                    return true;
                }
            }
        }
        return false;
    }

    private static LayoutEdge fixedSegment(Run run, double at) {
        Point start = run.horizontal ? new Point(run.extent.getLow(), at) : new Point(at, run.extent.getLow());
        Point end = run.horizontal ? new Point(run.extent.getHigh(), at) : new Point(at, run.extent.getHigh());
        return new LayoutEdge(run.edge, run.index, new LineSegment(start, end));
    }

    /**
     * The run as one segment, merged from the piece of its whole extent; a run that widen moved
     * out of the cells of its route keeps its extent.
     */
    private static LayoutEdge merged(Run run) {
        EdgeGroup group = new EdgeGroup(run.range, new ArrayList<>(List.of(new LayoutEdge(run.edge, run.index, null, run.range, null, run.extent, Collections.EMPTY_LIST))));
        group.merge();
        return group.getMergedEdge();
    }
}
