package app.table;

import a.table.hierarchy.HierarchyManager;
import app.graph.Edge;
import app.graph.Node;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints a document in three layers, handed on through a GraphicsPainter: the groups (a group
 * before what it holds), the edges, then the other nodes. Nodes inside a folder are not painted. A
 * group or a styled box paints itself through its realizer; other nodes are painted as the canvas
 * paints them, the edges through the document's routing profile.
 */
public class GraphPainter {
    static final int GROUP_LAYER = 0;
    static final int EDGE_LAYER = 1;
    static final int NODE_LAYER = 2;

    private final GraphicsPainter layers = new GraphicsPainterAdapter(this, null);
    private Canvas view;

    public GraphPainter() {
    }

    /**
     * A painter that paints the canvas's own document as the canvas shows it.
     */
    GraphPainter(Canvas view) {
        this.view = view;
    }

    public void paint(Graphics2D g, DocumentHandle graph) {
        Canvas own = view;
        if (view == null || view.getGraph() != graph) {
            view = new Canvas(graph);
            graph.removeCanvas(view);
        }
        layers.paintNodeLayer(g, GROUP_LAYER, null);
        layers.paintEdgeLayer(g, EDGE_LAYER, null);
        layers.paintNodeLayer(g, NODE_LAYER, null);
        view = own;
    }

    /**
     * Paints the nodes as plain boxes and the edges as straight lines between their centres.
     */
    public void paintSimplified(Graphics2D g, DocumentHandle graph) {
        HierarchyManager hierarchy = graph.getHierarchy();
        g.setColor(Color.GRAY);
        for (Edge edge : graph.edgeList()) {
            if (!hierarchy.isHidden(edge.source()) && !hierarchy.isHidden(edge.target())) {
                g.draw(new Line2D.Double(graph.getCenterX(edge.source()), graph.getCenterY(edge.source()),
                        graph.getCenterX(edge.target()), graph.getCenterY(edge.target())));
            }
        }
        for (Node node : graph.nodeList()) {
            if (!hierarchy.isHidden(node)) {
                Rectangle2D box = new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node));
                g.setColor(graph.getFill(node) != null ? graph.getFill(node) : Canvas.NODE_FILL);
                g.fill(box);
                g.setColor(Color.BLACK);
                g.draw(box);
            }
        }
    }

    /**
     * Paints the group nodes for the group layer, else the other nodes.
     */
    void paintLayer(Graphics2D g, int layer, NodeLayerContext context) {
        DocumentHandle graph = view.getGraph();
        HierarchyManager hierarchy = graph.getHierarchy();
        for (Node node : graph.nodeList()) {
            boolean group = hierarchy.isGroupNode(node) || hierarchy.isFolderNode(node);
            if (hierarchy.isHidden(node) || group != (layer == GROUP_LAYER)) {
                continue;
            }
            GraphContext realizer = graph.contextFor(node);
            if (realizer instanceof ShapeNode shape) {
                shape.paintGroup(g);
            } else if (!(realizer instanceof ConfigurationRegistry box && box.paintStyled(g))) {
                view.paintNode(g, node, realizer);
            }
        }
    }

    /**
     * Paints the edges whose ends are shown: those at the realizer's node, or all for null.
     */
    void paintLayer(Graphics2D g, int layer, GraphContext context) {
        DocumentHandle graph = view.getGraph();
        HierarchyManager hierarchy = graph.getHierarchy();
        for (Edge edge : graph.edgeList()) {
            boolean shown = !hierarchy.isHidden(edge.source()) && !hierarchy.isHidden(edge.target());
            if (shown && (context == null || context.getNode() == edge.source() || context.getNode() == edge.target())) {
                graph.getEdgeDrawing().paint(view, g, edge);
            }
        }
    }
}
