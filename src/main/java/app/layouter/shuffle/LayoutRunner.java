/*
 * Snapshots each node's box and each edge's bend list before the core layouter runs; on a
 * RuntimeException or Error it writes that snapshot back to the graph and rethrows, and on a
 * normal return it leaves the graph as the core left it.
 */
package app.layouter.shuffle;

import app.graph.Edge;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a layouter as one step: if it fails, the node boxes and bends are put back as they were
 * before, and the failure is passed on.
 */
public class LayoutRunner implements Layouter {
    private final Layouter core;

    public LayoutRunner(Layouter core) {
        this.core = core;
    }

    public boolean canLayout(LayoutGraph graph) {
        return core.canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        // Keyed by the nodes and edges present before the run, so any the core adds are not
        // touched on restore.
        Map<Node, Rectangle2D> boxes = new HashMap<>();
        Map<Edge, List<Point2D.Double>> bends = new HashMap<>();
        for (Node node : graph.nodeList()) {
            boxes.put(node, new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node)));
        }
        for (Edge edge : graph.edgeList()) {
            bends.put(edge, graph.getBends(edge));
        }
        try {
            core.doLayout(graph);
        } catch (RuntimeException | Error e) {
            for (Map.Entry<Node, Rectangle2D> entry : boxes.entrySet()) {
                Rectangle2D box = entry.getValue();
                graph.setSize(entry.getKey(), box.getWidth(), box.getHeight());
                // Location is set after size, so the saved corner holds whatever setSize does to
                // it.
                graph.setLocation(entry.getKey(), box.getX(), box.getY());
            }
            for (Map.Entry<Edge, List<Point2D.Double>> entry : bends.entrySet()) {
                graph.setBends(entry.getKey(), entry.getValue());
            }
            // Rethrows the caught object itself, so callers see the core's own failure.
            throw e;
        }
    }
}
