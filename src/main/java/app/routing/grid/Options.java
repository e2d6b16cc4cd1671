package app.routing.grid;

import app.base.Item;
import app.geom.LineSegment;
import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;
import app.layout.Region;
import app.layout.grouping.Grouping;
import app.util.DataProviderAdapter;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The polyline/orthogonal edge router with its settings. A run cuts the graph's bounds into cells
 * by the node boxes and their margins, then searches an orthogonal route for each edge in scope,
 * one after the other, and writes it as the edge's bends. Edges in scope are all edges (scope 0),
 * the edges marked by the provider under app.routing.GraphKeys.SELECTED_EDGES_KEY (2), or the
 * edges at a node marked by the one under SELECTED_NODES_KEY (4).
 */
public class Options implements Layouter {
    /**
     * Guards; they stay false.
     */
    static boolean stop;
    /**
     * Edge map published by a run: true for the edges in scope that it found no route for.
     */
    public static final Object EDGES_WITHOUT_ROUTE_KEY = "EDGES_WITHOUT_ROUTE";
    private static final Object ROUTED_EDGES_KEY = "ROUTED_EDGES";
    static boolean shortCircuit;
    static boolean flag;
    static boolean debugMode;

    private final RoutingSettings routingSettings = new RoutingSettings();
    private Clamper clamper;
    private byte scope;
    private double nodeToEdgeDistance = 10;
    private boolean considerNodeLabels;
    private boolean considerEdgeLabels;
    private boolean rerouting;
    private boolean polylineRouting;
    private double preferredSegmentLength = 50;
    private long maximalDuration = Long.MAX_VALUE;
    private Integer count;
    private boolean enabled = true;

    public RoutingSettings getRoutingSettings() {
        return routingSettings;
    }

    /**
     * The routing grid, or null for none.
     */
    public Clamper getClamper() {
        return clamper;
    }

    public void setClamper(Clamper clamper) {
        this.clamper = clamper;
    }

    public byte getScope() {
        return scope;
    }

    public void setScope(byte scope) {
        this.scope = scope;
    }

    /**
     * The key of the provider that marks the edges (scope 2) or the nodes (scope 4) in scope.
     */
    public Object build() {
        return scope == 2 ? app.routing.GraphKeys.SELECTED_EDGES_KEY : app.routing.GraphKeys.SELECTED_NODES_KEY;
    }

    /**
     * Whether the router runs at all; it is enabled by default.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getNodeToEdgeDistance() {
        return nodeToEdgeDistance;
    }

    public void setNodeToEdgeDistance(double nodeToEdgeDistance) {
        this.nodeToEdgeDistance = nodeToEdgeDistance;
    }

    public boolean isConsiderNodeLabels() {
        return considerNodeLabels;
    }

    public void setConsiderNodeLabels(boolean considerNodeLabels) {
        this.considerNodeLabels = considerNodeLabels;
    }

    public boolean isConsiderEdgeLabels() {
        return considerEdgeLabels;
    }

    public void setConsiderEdgeLabels(boolean considerEdgeLabels) {
        this.considerEdgeLabels = considerEdgeLabels;
    }

    /**
     * Whether node labels lying wholly inside their node are left to the node's box.
     */
    boolean ignoresInnerLabels() {
        return true;
    }

    /**
     * Whether every edge is routed a second time, with the routes of all other edges known.
     */
    public boolean isRerouting() {
        return rerouting;
    }

    public void setRerouting(boolean rerouting) {
        this.rerouting = rerouting;
    }

    /**
     * Whether the corners of the routes are cut by a diagonal segment.
     */
    public boolean isPolylineRouting() {
        return polylineRouting;
    }

    public void setPolylineRouting(boolean polylineRouting) {
        this.polylineRouting = polylineRouting;
    }

    public double getPreferredSegmentLength() {
        return preferredSegmentLength;
    }

    public void setPreferredSegmentLength(double preferredSegmentLength) {
        this.preferredSegmentLength = preferredSegmentLength;
    }

    /**
     * The time limit of a run in milliseconds; edges not routed by then keep their bends.
     */
    public void setMaximalDuration(long maximalDuration) {
        this.maximalDuration = maximalDuration;
    }

    /**
     * The number of edges the current run routes; null outside a run.
     */
    Object getCount() {
        return count;
    }

    /**
     * The minimal distance the edge keeps to other edges.
     */
    Weight getWeight(Object item) {
        return new Weight(routingSettings.getEdgeDistance());
    }

    /**
     * Whether the edge is left out at the node: a self-loop is.
     */
    boolean isExcluded(Edge edge, Node node) {
        return edge.source() == node && edge.target() == node;
    }

    /**
     * Whether the node is left out when the region's bounds are measured: group nodes are.
     */
    boolean isIgnored(Item item, Region region) {
        return new Grouping((LayoutGraph) region.getContent()).isGroupNode((Node) item);
    }

    /**
     * The segments of the edge's path as it lies now.
     */
    static LineSegment[] segments(Edge edge, LayoutGraph graph) {
        List<Point2D> points = graph.getPath(edge);
        LineSegment[] result = new LineSegment[points.size() - 1];
        for (int i = 0; i < result.length; i++) {
            result[i] = new LineSegment(new Point(points.get(i).getX(), points.get(i).getY()), new Point(points.get(i + 1).getX(), points.get(i + 1).getY()));
        }
        return result;
    }

    /**
     * Whether the segment is axis-parallel.
     */
    static boolean canRoute(LineSegment segment) {
        return isHorizontal(segment) || isVertical(segment);
    }

    /**
     * Whether the edge's path as it lies now is orthogonal.
     */
    static boolean canRoute(Edge edge, LayoutGraph graph) {
        for (LineSegment segment : segments(edge, graph)) {
            if (!canRoute(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The key under which a run registers which edges it routes (true) and which stay fixed.
     */
    Object getEdgeKey() {
        return ROUTED_EDGES_KEY;
    }

    static boolean isHorizontal(LineSegment segment) {
        return segment.getStart().getY() == segment.getEnd().getY();
    }

    static boolean isVertical(LineSegment segment) {
        return segment.getStart().getX() == segment.getEnd().getX();
    }

    public boolean canLayout(LayoutGraph graph) {
        return enabled && graph != null;
    }

    public void doLayout(LayoutGraph graph) {
        long deadline = System.currentTimeMillis() + Math.min(maximalDuration, Long.MAX_VALUE / 2);
        List<Edge> edges = new ArrayList<>();
        DataProvider selection = graph.getDataProvider(build());
        for (Edge edge : graph.edgeList()) {
            boolean inScope = scope == 0 || selection != null
                    && (scope == 2 ? selection.getBool(edge) : selection.getBool(edge.source()) || selection.getBool(edge.target()));
            if (inScope && !isExcluded(edge, edge.source())) {
                edges.add(edge);
            }
        }
        if (edges.isEmpty()) {
            graph.addDataProvider(EDGES_WITHOUT_ROUTE_KEY, new EdgeSetFilter(this, new HashSet()));
            return;
        }
        count = edges.size();
        PortOccupancy.clear();
        RoutingContext context = new RoutingContext(this, graph, new Region(graph, graph.nodeList(), edges), deadline);
        HashSet<Edge> routed = new HashSet<>(edges);
        graph.addDataProvider(ROUTED_EDGES_KEY, new DataProviderAdapter() {
            public boolean getBool(Object edge) {
                return routed.contains(edge);
            }
        });
        LayoutManager manager = new LayoutManager(new Host());
        manager.addListener(new EdgeSectionAssigner());
        manager.addListener(new NodeBoxLayout());
        manager.addListener(new NodeMarginStage());
        manager.addListener(new CrossingPenaltyStage());
        manager.addListener(new EdgeLabelStage());
        manager.addListener(new SwimLaneStage());
        manager.addListener(new PortObstacleStage());
        manager.attach(context);
        List<AbstractRoutingCost> costs = Arrays.asList(new NodeCrossingPenalty(), new NodeEdgePenalty(), new EdgeDistancePenalty(), new NodeLabelPenalty(), new LabelCrossingPenalty(), new ReentryPenalty());
        for (AbstractRoutingCost cost : costs) {
            cost.setContext(context);
        }
        PathSearch search = new PathSearch(context, manager, costs);
        Map<Edge, CellPath> paths = new LinkedHashMap<>();
        try {
            for (int pass = rerouting ? 2 : 1; pass > 0; pass--) {
                for (Edge edge : edges) {
                    ConnectionCandidates candidates = context.getCandidates(edge);
                    CellPath old = paths.remove(edge);
                    if (old != null) {
                        candidates.vacate(old, true);
                        candidates.vacate(old, false);
                        search.mark(old, -1);
                    }
                    CellPath path = search.route(edge, deadline);
                    if (path == null) {
                        path = old;
                    }
                    if (path != null) {
                        candidates.occupy(path, true);
                        candidates.occupy(path, false);
                        search.mark(path, 1);
                        paths.put(edge, path);
                    }
                }
            }
            new SegmentDistributor(context, search).distribute(paths);
            HashSet<Edge> unrouted = new HashSet<>(edges);
            unrouted.removeAll(paths.keySet());
            graph.addDataProvider(EDGES_WITHOUT_ROUTE_KEY, new EdgeSetFilter(this, unrouted));
        } finally {
            for (AbstractRoutingCost cost : costs) {
                cost.reset();
            }
            manager.detach();
            graph.removeDataProvider(ROUTED_EDGES_KEY);
            count = null;
        }
    }
}
