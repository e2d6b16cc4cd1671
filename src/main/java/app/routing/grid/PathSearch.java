package app.routing.grid;

import app.geom.Point;
import app.geom.Rect;
import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.PortCandidate;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The best-first search for the route of one edge over the cells of the partition. A search node
 * is a cell entered through an interval of its border; a step goes to a neighbour cell through one
 * of the intervals of their shared border. A route leaves a cell inside its source and ends in a
 * cell inside its target, meeting each end at the node's centre line or at a fixed port. Its cost
 * is its length, its bends, its crossings with the edges routed before and the costs of the
 * AbstractRoutingCost list.
 */
class PathSearch {
    /**
     * The cost of one length unit of route.
     */
    static final double LENGTH_COST = 0.1;
    private static final double EPSILON = 1e-6;
    private static final int[] NO_RUNS = {0, 0};

    private final RoutingContext context;
    private final LayoutManager manager;
    private final List<AbstractRoutingCost> costs;
    /**
     * What the current search's route will still pay at its target.
     */
    private double entryCost;
    private double nearCost;
    /**
     * The edge of the current search and the search nodes it made.
     */
    private Edge edge;
    private EntryBucket bucket;
    /**
     * The lines that the runs of the routes found so far are pinned to, by cell and orientation.
     */
    private final Map<Key, List<Double>> pinned = new HashMap<>();

    PathSearch(RoutingContext context, LayoutManager manager, List<AbstractRoutingCost> costs) {
        this.context = context;
        this.manager = manager;
        this.costs = costs;
    }

    /**
     * The cheapest route of the edge, or null when there is none or the deadline passes.
     */
    CellPath route(Edge edge, long deadline) {
        LayoutGraph graph = context.getGraph();
        Rect sourceBox = graph.getBox(edge.source());
        Rect targetBox = graph.getBox(edge.target());
        Set<GridCell> sources = new LinkedHashSet<>(manager.findByBounds(sourceBox));
        Set<GridCell> targets = new LinkedHashSet<>(manager.findByBounds(targetBox));
        if (sources.isEmpty() || targets.isEmpty() || !Collections.disjoint(sources, targets)) {
            return null;
        }
        RoutingSettings settings = context.getOptions().getRoutingSettings();
        this.edge = edge;
        SearchState state = new SearchState(edge, settings, new GridCell(sourceBox, -1, -1, -1), sources, targets, this);
        ConnectionCandidates candidates = context.getCandidates(edge);
        candidates.prepare();
        for (AbstractRoutingCost cost : costs) {
            cost.setState(state);
            cost.onStart(state);
        }
        try {
            return search(state, candidates, targetBox, deadline);
        } finally {
            for (AbstractRoutingCost cost : costs) {
                cost.onFinish(state);
            }
        }
    }

    private CellPath search(SearchState state, ConnectionCandidates candidates, Rect targetBox, long deadline) {
        Edge edge = state.getEdge();
        int style = state.getSettings().getRoutingStyle();
        LayoutGraph graph = context.getGraph();
        double dx = graph.getCenterX(edge.target()) - graph.getCenterX(edge.source());
        double dy = graph.getCenterY(edge.target()) - graph.getCenterY(edge.source());
        PenaltySettings penalties = state.getSettings().getPenaltySettings();
        // Every route pays for running into its target and, unless it starts near it or meets it
        // at a fixed port, for coming near it; the estimate of the rest of the way counts both.
        Node target = edge.target();
        double d = context.getOptions().getNodeToEdgeDistance();
        Rect source = state.getStartCell().getBounds();
        boolean near = source.intersects(new Rect(targetBox.getX() - d, targetBox.getY() - d, targetBox.getWidth() + 2 * d, targetBox.getHeight() + 2 * d))
                || !candidates.getPassable(false).isEmpty() || context.getGrouping().isGroupNode(target);
        entryCost = context.getGrouping().isGroupNode(target) ? 0 : Math.max(0, penalties.getNodeCrossingCost());
        nearCost = near ? 0 : Math.max(0, penalties.getNodeToEdgeDistancePenalty());
        Clamper grid = context.getOptions().getClamper();
        bucket = new EntryBucket();
        MinHeap queue = new MinHeap(64, (a, b) -> Double.compare((Double) a, (Double) b));
        Map<Key, List<SearchNode>> seen = new HashMap<>();
        for (GridCell cell : (List<GridCell>) manager.findByBounds(state.getStartCell().getBounds())) {
            SearchNode start = new SearchNode(cell, null, null, -1, -Double.MAX_VALUE, Double.MAX_VALUE);
            start.x = graph.getCenterX(edge.source());
            start.y = graph.getCenterY(edge.source());
            offer(queue, seen, start, baseCost(start), targetBox, target);
        }
        while (!queue.isEmpty()) {
            if (System.currentTimeMillis() > deadline) {
                return null;
            }
            SearchNode q = (SearchNode) queue.peek().getValue();
            queue.remove(q.handle);
            q.closed = true;
            if (state.isTargetCell(q.cell)) {
                List<SearchNode> entries = new ArrayList<>();
                for (SearchNode p = q; p != null; p = p.previous) {
                    entries.add(0, p);
                }
                return new CellPath(entries);
            }
            List<GridCell> outgoing = manager.findOutgoing(q.cell);
            for (GridCell next : outgoing) {
                int heading = heading(q.cell, next);
                // A route turns back by jogging across the cell to a border part beside its range.
                boolean back = q.heading >= 0 && (heading ^ 1) == q.heading;
                if (state.isStartCell(next) || !monotonic(heading, style, dx, dy)) {
                    continue;
                }
                List<BorderInterval> choices = choices(state, candidates, q, next, heading);
                if (choices.isEmpty()) {
                    continue;
                }
                int n = choices.size();
                double step = (q.heading >= 0 && q.heading != heading ? penalties.getBendPenalty() : 0)
                        + penalties.getCrossingPenalty() * (runsOf(next)[heading < 2 ? 1 : 0] + fixedCrossings(next, heading < 2));
                double[] totals = new double[n];
                Arrays.fill(totals, q.cost + step);
                BorderInterval[] segments = choices.toArray(new BorderInterval[n]);
                RouteEntry[] steps = new RouteEntry[n];
                for (int i = 0; i < n; i++) {
                    Interval range = segments[i].getInterval();
                    boolean straight = heading == q.heading && Math.max(q.low, range.getLow()) <= Math.min(q.high, range.getHigh()) + EPSILON;
                    steps[i] = new RouteEntry((byte) (q.heading < 0 ? 2 : straight ? 0 : 1), next, segments[i], q.direction != null ? q.direction : segments[i]);
                }
                double[] part = new double[n];
                for (AbstractRoutingCost cost : costs) {
                    Arrays.fill(part, 0);
                    cost.computeCosts(q, next, segments, steps, part, totals.clone());
                    for (int i = 0; i < n; i++) {
                        totals[i] += part[i];
                    }
                }
                for (int i = 0; i < n; i++) {
                    Interval range = segments[i].getInterval();
                    double low = heading == q.heading || back ? Math.max(q.low, range.getLow()) : range.getLow();
                    double high = heading == q.heading || back ? Math.min(q.high, range.getHigh()) : range.getHigh();
                    SearchNode from = q;
                    if (back && low <= high + EPSILON) {
                        continue;
                    }
                    if (low > high + EPSILON) {
                        // A straight run (or one turning back) cannot reach the interval: it jogs
                        // across the cell first, in a range that keeps a grid line on the grid.
                        boolean after = range.getLow() > q.high;
                        int jog = heading < 2 ? (after ? 2 : 3) : (after ? 1 : 0);
                        BorderInterval across = heading < 2 ? new BorderInterval(q.cell.getMinY(), q.cell.getMaxY(), q.direction.getCoordinate(), true)
                                : new BorderInterval(q.cell.getMinX(), q.cell.getMaxX(), q.direction.getCoordinate(), false);
                        Interval kept = keepOff(edge, q.cell, jog, across.getInterval());
                        if (!monotonic(jog, style, dx, dy) || kept.getLength() < -EPSILON || grid != null && !grid.canClamp(kept, jog < 2)
                                || kept.getLength() < EPSILON && isPinned(q.cell, jog, kept.getLow())) {
                            continue;
                        }
                        from = new SearchNode(q.cell, across, q, jog, kept.getLow(), kept.getHigh());
                        from.step = new RouteEntry((byte) 1, q.cell, across, q.direction);
                        from.run = q.run + 1;
                        bucket.getEntries().add(from);
                        totals[i] += 2 * penalties.getBendPenalty() + baseCost(from);
                        low = range.getLow();
                        high = range.getHigh();
                    }
                    int run = from.heading == heading ? from.run : from.run + 1;
                    if (run > 1 && !state.isTargetCell(next)) {
                        Interval kept = keepOff(edge, q.cell, heading, keepOff(edge, next, heading, new Interval(low, high)));
                        low = kept.getLow();
                        high = kept.getHigh();
                        if (low > high + EPSILON) {
                            continue;
                        }
                        // A swim lane's border may cut another node's margin, leaving a run beside
                        // that node no line at the node to edge distance: such a run pays for coming
                        // near once more, so that the lane's room round the node's other end wins.
                        if (next.getProperty(LayoutKeys.COLUMN_INDEX) != null) {
                            List<Node> others = new ArrayList<>((List<Node>) next.getProperty(LayoutKeys.START_NODES));
                            others.removeIf(other -> other == edge.source() || other == edge.target() || context.getGrouping().isGroupNode(other));
                            if (keepOff(edge, next, heading, new Interval(low, high), others).getLength() < -EPSILON) {
                                totals[i] += penalties.getNodeToEdgeDistancePenalty();
                            }
                        }
                    }
                    SearchNode node = new SearchNode(next, segments[i], from, heading, low, high);
                    node.step = steps[i];
                    totals[i] += LENGTH_COST * node.enter(q);
                    node.run = run;
                    // A run after the first is not pinned to a line that another route's run is
                    // pinned to in the cell.
                    if (run > 1 && !state.isTargetCell(next) && high - low < EPSILON && collides(from, next, heading, low)) {
                        continue;
                    }
                    // On the grid a run away from the ports must keep a grid line in its range.
                    if (grid != null && run != 1 && !state.isTargetCell(next) && !grid.canClamp(new Interval(low, high), heading < 2)
                            || state.isTargetCell(next) && run == 2 && !keepsLengths(edge, node)) {
                        continue;
                    }
                    offer(queue, seen, node, totals[i] + baseCost(node), targetBox, target);
                }
            }
        }
        return null;
    }

    /**
     * Queues the node unless a node of the same cell and heading with a range that holds its range
     * costs no more; drops the queued nodes that the new one beats that way.
     */
    private void offer(MinHeap queue, Map<Key, List<SearchNode>> seen, SearchNode node, double cost, Rect targetBox, Node target) {
        List<SearchNode> same = seen.computeIfAbsent(new Key(node.cell, node.heading), k -> new ArrayList<>());
        for (SearchNode old : same) {
            if (old.cost <= cost && old.low <= node.low && old.high >= node.high) {
                return;
            }
        }
        for (Iterator<SearchNode> it = same.iterator(); it.hasNext(); ) {
            SearchNode old = it.next();
            if (!old.closed && cost <= old.cost && node.low <= old.low && node.high >= old.high) {
                queue.remove(old.handle);
                it.remove();
            }
        }
        node.cost = cost;
        Double priority = cost + LENGTH_COST * (gap(node.cell.getMinX(), node.cell.getMaxX(), targetBox.getX(), targetBox.getX() + targetBox.getWidth())
                + gap(node.cell.getMinY(), node.cell.getMaxY(), targetBox.getY(), targetBox.getY() + targetBox.getHeight()))
                + entryCost + (((List) node.cell.getProperty(LayoutKeys.START_NODES)).contains(target) ? 0 : nearCost);
        same.add(node);
        bucket.getEntries().add(node);
        node.handle = queue.insert(priority, node);
    }

    private double baseCost(SearchNode node) {
        double sum = 0;
        for (AbstractRoutingCost cost : costs) {
            sum += cost.computeBaseCost(node);
        }
        return sum;
    }

    /**
     * The cell and heading of search nodes.
     */
    private record Key(GridCell cell, int heading) {
    }

    /**
     * The distance between two ranges; 0 when they overlap.
     */
    private static double gap(double low, double high, double min, double max) {
        return Math.max(0, Math.max(min - high, low - max));
    }

    /**
     * Whether a step in the heading keeps to the monotonic style (1 vertical, 2 horizontal, 3 both)
     * for an edge whose target lies dx, dy from its source.
     */
    private static boolean monotonic(int heading, int style, double dx, double dy) {
        return !((style & 2) != 0 && heading >= 2 && dx != 0 && (heading == 2) != (dx > 0)
                || (style & 1) != 0 && heading < 2 && dy != 0 && (heading == 1) != (dy > 0));
    }

    /**
     * The heading of the step from the cell to its neighbour: 0 north, 1 south, 2 east, 3 west.
     */
    private static int heading(GridCell from, GridCell to) {
        return to.getMaxY() == from.getMinY() ? 0 : to.getMinY() == from.getMaxY() ? 1 : to.getMinX() == from.getMaxX() ? 2 : 3;
    }

    /**
     * The intervals of the shared border that the step may pass. Leaving the source or entering
     * the target, these are the points at a fixed port and at the node's centre line (on the grid,
     * the grid line nearest to it) that the edge's port candidates allow; elsewhere the whole
     * border.
     */
    private List<BorderInterval> choices(SearchState state, ConnectionCandidates candidates, SearchNode q, GridCell next, int heading) {
        boolean vertical = heading >= 2;
        double line = heading == 0 ? q.cell.getMinY() : heading == 1 ? q.cell.getMaxY() : heading == 2 ? q.cell.getMaxX() : q.cell.getMinX();
        double min = vertical ? Math.max(q.cell.getMinY(), next.getMinY()) : Math.max(q.cell.getMinX(), next.getMinX());
        double max = vertical ? Math.min(q.cell.getMaxY(), next.getMaxY()) : Math.min(q.cell.getMaxX(), next.getMaxX());
        BorderInterval border = new BorderInterval(min, max, line, vertical);
        boolean atSource = state.isStartCell(q.cell);
        if (!atSource && !state.isTargetCell(next)) {
            return Collections.singletonList(border);
        }
        Node end = atSource ? state.getEdge().source() : state.getEdge().target();
        LayoutGraph graph = context.getGraph();
        List<BorderInterval> result = new ArrayList<>();
        double centre = vertical ? graph.getCenterY(end) : graph.getCenterX(end);
        Clamper grid = context.getOptions().getClamper();
        if (grid != null) {
            // On the grid the port takes the grid line nearest the centre on the node's side.
            centre = grid.clamp(centre, portSide(end, vertical), !vertical);
        }
        if (centre >= min && centre <= max) {
            result.add(new BorderInterval(centre, centre, line, vertical));
        }
        for (Object candidate : candidates.getPassable(atSource)) {
            Point p = candidates.getPosition((PortCandidate) candidate, atSource);
            double along = vertical ? p.getY() : p.getX();
            if (Math.abs((vertical ? p.getX() : p.getY()) - line) < EPSILON && along >= min && along <= max && along != centre) {
                result.add(new BorderInterval(along, along, line, vertical));
            }
        }
        if (candidates.getCandidates(atSource).isEmpty()) {
            return result;
        }
        List<BorderInterval> allowed = new ArrayList<>();
        for (BorderInterval choice : result) {
            if (!candidates.selectCandidates(q.cell, next, choice, atSource).isEmpty()) {
                allowed.add(choice);
            }
        }
        return allowed;
    }

    /**
     * The part of the node's vertical (or horizontal) side where a port may lie: the side kept the
     * minimal corner distance away from the corners, on the grid narrowed to its grid lines.
     */
    Interval portSide(Node end, boolean vertical) {
        Rect box = context.getGraph().getBox(end);
        double side = context.getOptions().getRoutingSettings().getSideDistance();
        double low = (vertical ? box.getY() : box.getX()) + side;
        double high = (vertical ? box.getY() + box.getHeight() : box.getX() + box.getWidth()) - side;
        return new SegmentState(new NodePort(new Interval(low, Math.max(low, high)), !vertical), context.getOptions().getClamper()).anchor;
    }

    /**
     * The sections of fixed edges in the cell that a vertical (or horizontal) run would cross.
     */
    private static int fixedCrossings(GridCell cell, boolean vertical) {
        int count = 0;
        for (RouteEntry entry : cell.getSink().getEntries()) {
            if (vertical ? entry.isHorizontal() : entry.isVertical()) {
                count++;
            }
        }
        return count;
    }

    private static int[] runsOf(GridCell cell) {
        int[] runs = (int[]) cell.getProperty(LayoutKeys.RUNS);
        return runs != null ? runs : NO_RUNS;
    }

    /**
     * The search nodes that the search for the edge made, while it is the current one; else null.
     */
    EntryBucket getConnections(Object item) {
        return item == edge ? bucket : null;
    }

    /**
     * Counts the route's runs in the cells it passes (delta 1), or takes them back (delta -1).
     */
    void mark(CellPath path, int delta) {
        for (int i = 1; i < path.size(); i++) {
            GridCell cell = path.getEntry(i).cell;
            if (cell.getProperty(LayoutKeys.RUNS) == null) {
                cell.setProperty(LayoutKeys.RUNS, new int[2]);
            }
            runsOf(cell)[path.getEntry(i).heading < 2 ? 0 : 1] += delta;
        }
        List<int[]> spans = spans(path);
        for (int k = 0; k < spans.size(); k++) {
            SearchNode end = path.getEntry(spans.get(k)[1]);
            for (int j = spans.get(k)[0] - 1; end.high - end.low < EPSILON && j <= spans.get(k)[1]; j++) {
                List<Double> lines = pinned.computeIfAbsent(new Key(path.getEntry(j).cell, end.heading < 2 ? 0 : 2), key -> new ArrayList<>());
                if (delta > 0) {
                    lines.add(end.low);
                } else {
                    lines.remove(end.low);
                }
            }
        }
    }

    /**
     * Whether the run pinned to the line that goes on from the node into the cell meets a run of
     * another route that is pinned to the same line, in one of the cells it passes.
     */
    private boolean collides(SearchNode from, GridCell next, int heading, double line) {
        if (isPinned(next, heading, line)) {
            return true;
        }
        for (SearchNode p = from; p != null; p = p.previous) {
            if (isPinned(p.cell, heading, line)) {
                return true;
            }
            if (p.heading != heading) {
                return false;
            }
        }
        return false;
    }

    /**
     * Whether a run of another route in the heading's orientation is pinned to the line in the cell.
     */
    private boolean isPinned(GridCell cell, int heading, double line) {
        for (double value : pinned.getOrDefault(new Key(cell, heading < 2 ? 0 : 2), Collections.emptyList())) {
            if (Math.abs(value - line) < EPSILON) {
                return true;
            }
        }
        return false;
    }

    /**
     * The straight runs of the route: the first and the last index of the path's entries of each.
     */
    static List<int[]> spans(CellPath path) {
        List<int[]> spans = new ArrayList<>();
        for (int i = 1; i < path.size(); i++) {
            if (i == 1 || path.getEntry(i).heading != path.getEntry(i - 1).heading) {
                spans.add(new int[] {i, i});
            }
            spans.get(spans.size() - 1)[1] = i;
        }
        return spans;
    }

    /**
     * The range of the k-th straight run, less what the minimal first and last segment lengths
     * keep free after the source and before the target, as far as the range allows, widened where
     * an end node's margin pins it to one line and, on the grid, as far as a grid line stays in it.
     */
    Interval range(Edge edge, CellPath path, List<int[]> spans, int k) {
        SearchNode end = path.getEntry(spans.get(k)[1]);
        Interval range = trim(path, spans, k, end.low, end.high);
        if (range.getLength() < EPSILON && (k == 1 || k == spans.size() - 2)) {
            range = widen(k == 1 ? edge.source() : edge.target(), path, spans, k, range);
        }
        Clamper grid = context.getOptions().getClamper();
        boolean horizontal = end.heading < 2;
        if (grid != null && !grid.canClamp(range, horizontal) && grid.canClamp(new Interval(end.low, end.high), horizontal)) {
            return grid.clamp(new Interval(end.low, end.high), horizontal);
        }
        return range;
    }

    /**
     * The part of the end node's side (portSide) where the first (k 0) or the last run may lie,
     * of both end nodes' sides for a route of one run: within the cells it passes outside its node,
     * less what the segment length at its other end keeps free.
     */
    Interval portRange(Edge edge, CellPath path, List<int[]> spans, int k) {
        boolean horizontal = path.getEntry(spans.get(k)[1]).heading >= 2;
        double low = -Double.MAX_VALUE;
        double high = Double.MAX_VALUE;
        for (Node end : spans.size() == 1 ? new Node[] {edge.source(), edge.target()} : new Node[] {k == 0 ? edge.source() : edge.target()}) {
            Interval side = portSide(end, horizontal);
            low = Math.max(low, side.getLow());
            high = Math.min(high, side.getHigh());
        }
        for (int j = k == 0 ? 1 : spans.get(k)[0] - 1; j <= (k == 0 ? spans.get(k)[1] : path.size() - 2); j++) {
            GridCell cell = path.getEntry(j).cell;
            low = Math.max(low, horizontal ? cell.getMinY() : cell.getMinX());
            high = Math.min(high, horizontal ? cell.getMaxY() : cell.getMaxX());
        }
        return trim(path, spans, k, low, high);
    }

    private Interval trim(CellPath path, List<int[]> spans, int k, double low, double high) {
        SearchNode first = path.getEntry(1);
        SearchNode last = path.getEntry(path.size() - 1);
        RoutingSettings settings = context.getOptions().getRoutingSettings();
        if (k == 1) {
            double border = first.direction.getCoordinate();
            if (first.heading == 1 || first.heading == 2) {
                low = Math.max(low, Math.min(high, border + settings.getNodeSpacing()));
            } else {
                high = Math.min(high, Math.max(low, border - settings.getNodeSpacing()));
            }
        }
        if (k == spans.size() - 2) {
            double border = last.direction.getCoordinate();
            if (last.heading == 1 || last.heading == 2) {
                high = Math.min(high, Math.max(low, border - settings.getGroupSpacing()));
            } else {
                low = Math.max(low, Math.min(high, border + settings.getGroupSpacing()));
            }
        }
        return new Interval(low, high);
    }

    /**
     * The range of a run through the cell narrowed so that it keeps the minimal first segment
     * length from the source and the last one from the target where the cell lies beside the
     * node's side that the run is parallel to.
     */
    private Interval keepOff(Edge edge, GridCell cell, int heading, Interval range) {
        return keepOff(edge, cell, heading, range, List.of(edge.source(), edge.target()));
    }

    /**
     * The same for the given nodes, keeping the node to edge distance from those that are not an
     * end of the edge.
     */
    private Interval keepOff(Edge edge, GridCell cell, int heading, Interval range, List<Node> nodes) {
        RoutingSettings settings = context.getOptions().getRoutingSettings();
        double low = range.getLow();
        double high = range.getHigh();
        boolean horizontal = heading >= 2;
        for (Node end : nodes) {
            Rect box = context.getGraph().getBox(end);
            double length = end == edge.source() ? settings.getNodeSpacing() : end == edge.target() ? settings.getGroupSpacing()
                    : context.getOptions().getNodeToEdgeDistance();
            double min = horizontal ? box.getY() : box.getX();
            double max = min + (horizontal ? box.getHeight() : box.getWidth());
            if (horizontal ? cell.getMaxX() > box.getX() && cell.getMinX() < box.getX() + box.getWidth()
                    : cell.getMaxY() > box.getY() && cell.getMinY() < box.getY() + box.getHeight()) {
                if ((horizontal ? cell.getMaxY() : cell.getMaxX()) <= min) {
                    high = Math.min(high, min - length);
                } else if ((horizontal ? cell.getMinY() : cell.getMinX()) >= max) {
                    low = Math.max(low, max + length);
                }
            }
        }
        return new Interval(low, high);
    }

    /**
     * Whether a route of two runs, ending at the node, can keep the minimal first and last segment
     * lengths with its ports, on the grid at grid lines; the runs of longer routes keep them as
     * the search goes.
     */
    private boolean keepsLengths(Edge edge, SearchNode node) {
        List<SearchNode> entries = new ArrayList<>();
        for (SearchNode p = node; p != null; p = p.previous) {
            entries.add(0, p);
        }
        CellPath path = new CellPath(entries);
        List<int[]> spans = spans(path);
        Clamper grid = context.getOptions().getClamper();
        for (int k = 0; k < 2; k++) {
            int heading = path.getEntry(spans.get(k)[1]).heading;
            Interval range = keepOff(edge, path.getEntry(spans.get(0)[1]).cell, heading, portRange(edge, path, spans, k));
            if (range.getLow() > range.getHigh() + EPSILON || grid != null && !grid.canClamp(range, heading < 2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The range of a run that the margin of the end node, where it turns to or from the end's run,
     * pins to one line: the range of its cells outside that margin, when the margin's rows (or
     * columns) across that range are near no other node; else the pinned range.
     */
    private Interval widen(Node node, CellPath path, List<int[]> spans, int k, Interval pinned) {
        boolean horizontal = path.getEntry(spans.get(k)[1]).heading >= 2;
        double low = -Double.MAX_VALUE;
        double high = Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (int j = spans.get(k)[0] - 1; j <= spans.get(k)[1]; j++) {
            GridCell cell = path.getEntry(j).cell;
            if (((List) cell.getProperty(LayoutKeys.START_NODES)).contains(node)) {
                min = Math.min(min, horizontal ? cell.getMinX() : cell.getMinY());
                max = Math.max(max, horizontal ? cell.getMaxX() : cell.getMaxY());
            } else {
                low = Math.max(low, horizontal ? cell.getMinY() : cell.getMinX());
                high = Math.min(high, horizontal ? cell.getMaxY() : cell.getMaxX());
            }
        }
        Interval wide = trim(path, spans, k, low, high);
        if (min > max || low == -Double.MAX_VALUE || wide.getLength() < EPSILON || wide.clampTo(pinned.getLow()) != pinned.getLow()) {
            return pinned;
        }
        Rect area = horizontal ? new Rect(min, wide.getLow(), max - min, wide.getLength()) : new Rect(wide.getLow(), min, wide.getLength(), max - min);
        for (GridCell cell : (List<GridCell>) manager.findByBounds(area)) {
            List near = (List) cell.getProperty(LayoutKeys.START_NODES);
            if (!near.isEmpty() && !(near.size() == 1 && near.contains(node))) {
                return pinned;
            }
        }
        return wide;
    }

    /**
     * The coordinate of each straight run in its range: the first and the last the one of their
     * port, the second the target's centre line and the others the one of the run before the
     * previous.
     */
    double[] coordinates(Edge edge, CellPath path) {
        List<int[]> spans = spans(path);
        LayoutGraph graph = context.getGraph();
        double[] coords = new double[spans.size()];
        for (int k = 0; k < spans.size(); k++) {
            boolean vertical = path.getEntry(spans.get(k)[1]).heading < 2;
            double preferred = k >= 2 ? coords[k - 2] : vertical ? graph.getCenterX(edge.target()) : graph.getCenterY(edge.target());
            coords[k] = range(edge, path, spans, k).clampTo(preferred);
        }
        return coords;
    }

    /**
     * The bends of the route with the runs at the coordinates: one where two runs meet, and one
     * for a port off the end node's centre line.
     */
    List<Point2D> bends(Edge edge, CellPath path, double[] coords) {
        List<int[]> spans = spans(path);
        LayoutGraph graph = context.getGraph();
        List<Point2D> result = new ArrayList<>();
        addPort(result, graph, edge.source(), path.getEntry(1), coords[0]);
        for (int k = 0; k + 1 < spans.size(); k++) {
            boolean horizontalRun = path.getEntry(spans.get(k)[1]).heading >= 2;
            result.add(horizontalRun ? new Point2D.Double(coords[k + 1], coords[k]) : new Point2D.Double(coords[k], coords[k + 1]));
        }
        addPort(result, graph, edge.target(), path.getEntry(path.size() - 1), coords[spans.size() - 1]);
        return result;
    }

    /**
     * Adds the point where the run of the step meets the node's border, when it lies off the
     * node's centre line.
     */
    private static void addPort(List<Point2D> points, LayoutGraph graph, Node node, SearchNode step, double coord) {
        boolean horizontalRun = step.heading >= 2;
        if (Math.abs(coord - (horizontalRun ? graph.getCenterY(node) : graph.getCenterX(node))) > EPSILON) {
            double line = step.direction.getCoordinate();
            points.add(horizontalRun ? new Point2D.Double(line, coord) : new Point2D.Double(coord, line));
        }
    }
}
