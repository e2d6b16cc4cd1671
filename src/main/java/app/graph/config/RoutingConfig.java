package app.graph.config;

import app.engine.EdgeBundling;
import app.graph.Edge;
import app.graph.Node;
import app.graph.SelectionLayouter;
import app.layout.Layouter;
import app.layout.LayoutGraph;
import app.util.MapAdapter;

import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How a tree layout routes the edges that are not part of its spanning tree: straight (bends
 * cleared), bundled along the tree when the bundling's default descriptor says so, or by the
 * routing layout, an edge router run afterwards on the graph with only the edges to route. While it
 * runs, these edges are marked true under the routing mode, its key.
 */
public class RoutingConfig {
    private final EdgeBundling bundling = new EdgeBundling();
    private Layouter routingLayout;
    private Object routingMode;

    public Layouter getRoutingLayout() {
        return routingLayout;
    }

    public void setRoutingLayout(Layouter routingLayout) {
        this.routingLayout = routingLayout;
    }

    public void setRoutingMode(Object routingMode) {
        this.routingMode = routingMode;
    }

    public EdgeBundling getBundling() {
        return bundling;
    }

    /**
     * Routes the edges, where parent gives the spanning tree (the root maps to null) and
     * centers the laid-out node centres; an edge bundles only when both its ends are in the tree.
     */
    public void route(LayoutGraph graph, Collection<Edge> edges, Map<Node, Node> parent, Map<Node, Point2D> centers) {
        Map<Object, Object> marks = new HashMap<>();
        for (Edge edge : edges) {
            boolean inTree = parent.containsKey(edge.source()) && parent.containsKey(edge.target());
            graph.setBends(edge, bundling.getDefaultBundleDescriptor().isBundled() && inTree ? bundling.bundle(edge, parent, centers) : List.of());
            marks.put(edge, Boolean.TRUE);
        }
        if (routingLayout == null || !routingLayout.canLayout(graph)) {
            return;
        }
        SelectionLayouter router = new SelectionLayouter();
        router.setSelectionKey(routingMode);
        router.setSelectionOnly(true);
        router.setCoreLayouter(routingLayout);
        if (routingMode != null) {
            graph.addDataProvider(routingMode, new MapAdapter(marks));
        }
        try {
            router.doLayout(graph);
        } finally {
            if (routingMode != null) {
                graph.removeDataProvider(routingMode);
            }
        }
    }
}
