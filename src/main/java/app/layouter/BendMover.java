package app.layouter;

import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves bends with their nodes: remember() notes the node centres, moveBends() then shifts each
 * bend by the share of its end nodes' moves, the source's share falling from the first bend to
 * the last, times the factor (1 moves the bends fully along).
 */
public class BendMover {
    private final double factor;
    private final Map<Node, Point2D> centers = new HashMap<>();

    public BendMover(double factor) {
        this.factor = factor;
    }

    public void remember(LayoutGraph graph) {
        centers.clear();
        for (Node node : graph.nodeList()) {
            centers.put(node, new Point2D.Double(graph.getCenterX(node), graph.getCenterY(node)));
        }
    }

    public void moveBends(LayoutGraph graph) {
        for (Edge edge : graph.edgeList()) {
            List<Point2D.Double> bends = graph.getBends(edge);
            if (bends.isEmpty()) {
                continue;
            }
            double sx = graph.getCenterX(edge.source()) - centers.get(edge.source()).getX();
            double sy = graph.getCenterY(edge.source()) - centers.get(edge.source()).getY();
            double tx = graph.getCenterX(edge.target()) - centers.get(edge.target()).getX();
            double ty = graph.getCenterY(edge.target()) - centers.get(edge.target()).getY();
            List<Point2D> moved = new ArrayList<>();
            for (int i = 0; i < bends.size(); i++) {
                double share = (i + 1.0) / (bends.size() + 1);
                Point2D.Double bend = bends.get(i);
                moved.add(new Point2D.Double(bend.x + factor * ((1 - share) * sx + share * tx), bend.y + factor * ((1 - share) * sy + share * ty)));
            }
            graph.setBends(edge, moved);
        }
    }
}
