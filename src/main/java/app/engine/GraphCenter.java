package app.engine;

import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Picks the centre nodes of a connected component: 0 the nodes without incoming edges, 1 the
 * node of least eccentricity, 2 the node of least total distance to all others (the weighted
 * centre), 3 the selected nodes. Where 0 or 3 find no node, the node of least eccentricity is
 * taken. Distances count edges, whatever their direction.
 */
public final class GraphCenter {
    private GraphCenter() {
    }

    public static List<Node> pick(LayoutGraph graph, List<Node> component, byte strategy) {
        Set<Node> scope = new HashSet<>(component);
        List<Node> result = new ArrayList<>();
        for (Node node : component) {
            if (strategy == 0 && hasIncoming(node, scope) || strategy == 3 && !graph.isSelected(node)) {
                continue;
            }
            if (strategy == 0 || strategy == 3) {
                result.add(node);
            }
        }
        if (!result.isEmpty()) {
            return result;
        }
        Node best = null;
        double bestValue = Double.MAX_VALUE;
        for (Node node : component) {
            Map<Node, Integer> distances = distances(node, scope);
            double value = 0;
            for (int d : distances.values()) {
                value = strategy == 2 ? value + d : Math.max(value, d);
            }
            if (value < bestValue || value == bestValue && node.edgeList().size() > best.edgeList().size()) {
                best = node;
                bestValue = value;
            }
        }
        result.add(best);
        return result;
    }

    private static boolean hasIncoming(Node node, Set<Node> scope) {
        for (Edge edge : node.edgeList()) {
            if (edge.target() == node && !edge.isLoop() && scope.contains(edge.source())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The number of edges from the node to every node of the scope that it reaches within it.
     */
    public static Map<Node, Integer> distances(Node from, Set<Node> scope) {
        Map<Node, Integer> result = new HashMap<>();
        result.put(from, 0);
        Deque<Node> queue = new ArrayDeque<>(List.of(from));
        while (!queue.isEmpty()) {
            Node node = queue.poll();
            for (Edge edge : node.edgeList()) {
                Node other = edge.opposite(node);
                if (scope.contains(other) && !result.containsKey(other)) {
                    result.put(other, result.get(node) + 1);
                    queue.add(other);
                }
            }
        }
        return result;
    }
}
