package app.graph;

import app.geom.Point;
import app.layout.Layouter;
import app.layout.LayoutGraph;
import app.table.NodeLabelList;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a core layouter on the part of the graph marked under its selection key. With
 * selection-only set and a provider under the key, the core sees every node (so the others still
 * stand in the way) but only the edges that are marked or join two marked nodes; else it sees the
 * whole graph.
 */
public class SelectionLayouter implements Layouter {
    /**
     * The default selection key: a provider of the marked nodes and edges.
     */
    public static final Object SUBGRAPH_KEY = "SelectionLayouter.SUBGRAPH";

    private Object selectionKey = SUBGRAPH_KEY;
    private boolean selectionOnly;
    private Layouter coreLayouter;

    public void setSelectionKey(Object selectionKey) {
        this.selectionKey = selectionKey;
    }

    public void setSelectionOnly(boolean selectionOnly) {
        this.selectionOnly = selectionOnly;
    }

    public void setCoreLayouter(Layouter coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    public boolean canLayout(LayoutGraph graph) {
        return coreLayouter.canLayout(subgraph(graph));
    }

    public void doLayout(LayoutGraph graph) {
        coreLayouter.doLayout(subgraph(graph));
    }

    private LayoutGraph subgraph(LayoutGraph graph) {
        DataProvider marked = graph.getDataProvider(selectionKey);
        if (!selectionOnly || marked == null) {
            return graph;
        }
        List<Edge> edges = new ArrayList<>();
        for (Edge edge : graph.edgeList()) {
            if (marks(marked, edge)) {
                edges.add(edge);
            }
        }
        return new Subgraph(graph, edges);
    }

    /**
     * Whether the provider marks the edge or both its ends.
     */
    public static boolean marks(DataProvider marked, Edge edge) {
        return marked.getBool(edge) || marked.getBool(edge.source()) && marked.getBool(edge.target());
    }

    /**
     * The graph with only some of its edges; everything else is read and written through.
     */
    private static class Subgraph implements LayoutGraph {
        private final LayoutGraph graph;
        private final List<Edge> edges;

        Subgraph(LayoutGraph graph, List<Edge> edges) {
            this.graph = graph;
            this.edges = edges;
        }

        public List<Node> nodeList() { return graph.nodeList(); }
        public List<Edge> edgeList() { return edges; }
        public double getX(Node node) { return graph.getX(node); }
        public double getY(Node node) { return graph.getY(node); }
        public double getWidth(Node node) { return graph.getWidth(node); }
        public double getHeight(Node node) { return graph.getHeight(node); }
        public double getCenterX(Node node) { return graph.getCenterX(node); }
        public double getCenterY(Node node) { return graph.getCenterY(node); }
        public void setLocation(Node node, double x, double y) { graph.setLocation(node, x, y); }
        public void setCenter(Node node, double x, double y) { graph.setCenter(node, x, y); }
        public void setSize(Node node, double width, double height) { graph.setSize(node, width, height); }
        public List<Point2D.Double> getBends(Edge edge) { return graph.getBends(edge); }
        public void setBends(Edge edge, List<? extends Point2D> points) { graph.setBends(edge, points); }
        public Point2D getSourcePoint(Edge edge) { return graph.getSourcePoint(edge); }
        public Point2D getTargetPoint(Edge edge) { return graph.getTargetPoint(edge); }
        public boolean isSelected(Object item) { return graph.isSelected(item); }
        public DataProvider getDataProvider(Object key) { return graph.getDataProvider(key); }
        public Cursor edges() { return new Cursor(edges); }
        public Point getPosition(Node node) { return graph.getPosition(node); }
        public void reverseEdge(Edge edge) { graph.reverseEdge(edge); }
        public void addDataProvider(Object key, DataProvider provider) { graph.addDataProvider(key, provider); }
        public void removeDataProvider(Object key) { graph.removeDataProvider(key); }
        public EdgeMap createEdgeMap() { return graph.createEdgeMap(); }
        public void disposeMap(DataMap map) { graph.disposeMap(map); }
        public String getLabel(Object item) { return graph.getLabel(item); }
        public app.util.NodeCursor nodeCursor() { return graph.nodeCursor(); }
        public NodeLabelList getNodeLabels(Node node) { return graph.getNodeLabels(node); }
    }
}
