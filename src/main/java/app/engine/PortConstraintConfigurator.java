package app.engine;

import app.graph.Cursor;
import app.graph.Node;
import app.graph.EdgeMap;
import app.layout.LayoutGraph;

import java.awt.geom.Point2D;

/**
 * Gives edges the port constraints of their drawing: the side of the node box where the edge
 * meets its node now.
 */
public class PortConstraintConfigurator {
    public void configure(LayoutGraph graph, Cursor edges, EdgeMap sourceConstraints, boolean sourceStrong, EdgeMap targetConstraints, boolean targetStrong) {
        for (; edges.hasMore(); edges.advance()) {
            sourceConstraints.set(edges.current(), PortConstraint.create(side(graph, edges.current().source(), graph.getSourcePoint(edges.current())), sourceStrong));
            targetConstraints.set(edges.current(), PortConstraint.create(side(graph, edges.current().target(), graph.getTargetPoint(edges.current())), targetStrong));
        }
    }

    /**
     * The side whose line the point is nearest to, relative to the box's size, from the centre
     * (y grows downwards); 0 for the centre itself.
     */
    private static byte side(LayoutGraph graph, Node node, Point2D point) {
        double dx = (point.getX() - graph.getCenterX(node)) / Math.max(graph.getWidth(node), 1e-9);
        double dy = (point.getY() - graph.getCenterY(node)) / Math.max(graph.getHeight(node), 1e-9);
        if (dx == 0 && dy == 0) {
            return 0;
        }
        if (Math.abs(dy) >= Math.abs(dx)) {
            return (byte) (dy > 0 ? 2 : 1);
        }
        return (byte) (dx > 0 ? 4 : 8);
    }
}
