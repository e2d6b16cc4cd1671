package app.graph.stage;

import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.util.List;

/**
 * Moves nodes apart until every two node boxes are at least the given distance apart. Each round
 * pushes the two nodes of every pair that is too close away from each other, half each, along the
 * axis on which the shorter move separates them.
 */
public class SpacingStage implements Layouter {
    private static final int MAX_ROUNDS = 100;
    private static final double EPSILON = 1e-6;

    private final double distance;

    public SpacingStage(double distance) {
        this.distance = distance;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        List<Node> nodes = graph.nodeList();
        boolean moved = true;
        for (int round = 0; moved && round < MAX_ROUNDS; round++) {
            moved = false;
            for (int i = 0; i < nodes.size(); i++) {
                for (int j = i + 1; j < nodes.size(); j++) {
                    moved |= separate(graph, nodes.get(i), nodes.get(j));
                }
            }
        }
    }

    /**
     * Pushes the two nodes apart if they are too close; true when they moved.
     */
    private boolean separate(LayoutGraph graph, Node a, Node b) {
        double dx = graph.getCenterX(b) - graph.getCenterX(a);
        double dy = graph.getCenterY(b) - graph.getCenterY(a);
        double overlapX = (graph.getWidth(a) + graph.getWidth(b)) / 2 + distance - Math.abs(dx);
        double overlapY = (graph.getHeight(a) + graph.getHeight(b)) / 2 + distance - Math.abs(dy);
        if (overlapX <= EPSILON || overlapY <= EPSILON) {
            return false;
        }
        double moveX = 0;
        double moveY = 0;
        if (overlapX <= overlapY) {
            moveX = (dx < 0 ? -1 : 1) * overlapX / 2;
        } else {
            moveY = (dy < 0 ? -1 : 1) * overlapY / 2;
        }
        graph.setCenter(a, graph.getCenterX(a) - moveX, graph.getCenterY(a) - moveY);
        graph.setCenter(b, graph.getCenterX(b) + moveX, graph.getCenterY(b) + moveY);
        return true;
    }
}
