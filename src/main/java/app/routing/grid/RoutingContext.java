package app.routing.grid;

import app.graph.Edge;
import app.layout.LayoutGraph;
import app.layout.Region;
import app.layout.grouping.Grouping;

import java.util.HashMap;

/**
 * What one routing run shares: the options, the graph, the region to route and the port
 * candidates of each edge.
 */
class RoutingContext {
    private final Options options;
    private final LayoutGraph graph;
    private final Region region;
    private final Grouping grouping;
    private final Long deadline;
    private final HashMap<Edge, ConnectionCandidates> candidates = new HashMap<>();

    RoutingContext(Options options, LayoutGraph graph, Region region, long deadline) {
        this.options = options;
        this.deadline = deadline;
        this.graph = graph;
        this.region = region;
        this.grouping = new Grouping(graph);
    }

    Options getOptions() {
        return options;
    }

    LayoutGraph getGraph() {
        return graph;
    }

    Region getRegion() {
        return region;
    }

    /**
     * The run's deadline in milliseconds, the source of its time Monitors.
     */
    Object getSource() {
        return deadline;
    }

    Grouping getGrouping() {
        return grouping;
    }

    /**
     * The edge's port candidates, made on the first call of the run.
     */
    ConnectionCandidates getCandidates(Edge edge) {
        return candidates.computeIfAbsent(edge, ConnectionCandidates::new);
    }
}
