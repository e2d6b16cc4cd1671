package app.graph.organic;

import app.engine.GraphCenter;
import app.engine.ComponentLayouter;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * A force-directed layout in the GRIP manner. Each connected component is filtered into a
 * coarse-to-fine sequence of node subsets, each a maximal subset of the finer one whose nodes are
 * at least 2^(i-1)+1 edges apart. The coarsest subset is placed on a circle; every finer level
 * puts its new nodes at the barycentre of their three nearest placed nodes and refines, on the
 * coarse levels by springs as long as the graph distance times the preferred edge length, on the
 * finest by edge springs against repulsion between all nodes, both at the preferred edge length
 * times the cube root of the share of node pairs joined by an edge, so that the edges, pulling
 * against the push of every pair, settle at the preferred length. The initial rounds refine every
 * level; the final rounds refine the finest once more at a lower temperature. A node moves at most
 * the temperature per round, which cools from the initial temperature (in tenths of three times
 * the preferred edge length, on the finest level of that shorter length) down. Node sizes add to
 * the lengths when node-size aware; the random jitter comes from a fixed seed when deterministic.
 */
public class OrganicLayouter implements Layouter {
    private final ComponentLayouter componentLayouter = new ComponentLayouter();
    private int preferredEdgeLength = 80;
    private int initialRounds = 15;
    private int finalRounds = 5;
    private int initialTemperature = 15;
    private boolean autoInitialize = true;
    private boolean nodeSizeAware = true;
    private boolean deterministic;
    private boolean multiThreadingAllowed;

    public int getPreferredEdgeLength() {
        return preferredEdgeLength;
    }

    public void setPreferredEdgeLength(int preferredEdgeLength) {
        this.preferredEdgeLength = preferredEdgeLength;
    }

    public int getInitialRounds() {
        return initialRounds;
    }

    public void setInitialRounds(int initialRounds) {
        this.initialRounds = initialRounds;
    }

    public int getFinalRounds() {
        return finalRounds;
    }

    public void setFinalRounds(int finalRounds) {
        this.finalRounds = finalRounds;
    }

    public int getInitialTemperature() {
        return initialTemperature;
    }

    public void setInitialTemperature(int initialTemperature) {
        this.initialTemperature = initialTemperature;
    }

    /**
     * With auto initialize, the nodes start from the coarse-to-fine placement; without it, from
     * their current positions, and only the finest level is refined.
     */
    public void setAutoInitialize(boolean autoInitialize) {
        this.autoInitialize = autoInitialize;
    }

    public boolean isNodeSizeAware() {
        return nodeSizeAware;
    }

    public void setNodeSizeAware(boolean nodeSizeAware) {
        this.nodeSizeAware = nodeSizeAware;
    }

    public boolean isDeterministic() {
        return deterministic;
    }

    public void setDeterministic(boolean deterministic) {
        this.deterministic = deterministic;
    }

    /**
     * Allowed or not, the layout runs on the calling thread.
     */
    public void setMultiThreadingAllowed(boolean multiThreadingAllowed) {
        this.multiThreadingAllowed = multiThreadingAllowed;
    }

    public ComponentLayouter getComponentLayouter() {
        return componentLayouter;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        Random random = new Random(deterministic ? 0 : System.nanoTime());
        List<List<Node>> components = ComponentLayouter.components(graph.nodeList());
        for (List<Node> component : components) {
            layout(graph, component, random);
            for (Node node : component) {
                for (Edge edge : node.edgeList()) {
                    if (edge.source() == node) {
                        graph.setBends(edge, List.of());
                    }
                }
            }
        }
        componentLayouter.arrange(graph, components, preferredEdgeLength);
    }

    private void layout(LayoutGraph graph, List<Node> nodes, Random random) {
        int n = nodes.size();
        double length = preferredEdgeLength;
        int[][] dist = new int[n][n];
        double[] radius = new double[n];
        double[] x = new double[n];
        double[] y = new double[n];
        Set<Node> scope = new HashSet<>(nodes);
        for (int i = 0; i < n; i++) {
            Map<Node, Integer> d = GraphCenter.distances(nodes.get(i), scope);
            for (int j = 0; j < n; j++) {
                dist[i][j] = d.get(nodes.get(j));
            }
            radius[i] = nodeSizeAware ? ComponentLayouter.radius(graph, nodes.get(i), false) : 0;
            x[i] = graph.getCenterX(nodes.get(i));
            y[i] = graph.getCenterY(nodes.get(i));
        }
        double heat = 3 * length * initialTemperature / 10.0;
        List<List<Integer>> levels = new ArrayList<>();
        List<Integer> all = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            all.add(i);
        }
        levels.add(all);
        if (autoInitialize) {
            while (levels.get(levels.size() - 1).size() > 3) {
                List<Integer> finer = levels.get(levels.size() - 1);
                int apart = (1 << (levels.size() - 1)) + 1;
                List<Integer> coarser = new ArrayList<>();
                for (int v : finer) {
                    boolean far = true;
                    for (int u : coarser) {
                        far &= dist[u][v] >= apart;
                    }
                    if (far) {
                        coarser.add(v);
                    }
                }
                if (coarser.size() == finer.size()) {
                    break;
                }
                levels.add(coarser);
            }
            List<Integer> coarsest = levels.get(levels.size() - 1);
            for (int k = 0; k < coarsest.size(); k++) {
                double a = 2 * Math.PI * k / coarsest.size();
                x[coarsest.get(k)] = length * Math.cos(a) * coarsest.size() / 2;
                y[coarsest.get(k)] = length * Math.sin(a) * coarsest.size() / 2;
            }
        }
        for (int level = levels.size() - 1; level >= 0; level--) {
            List<Integer> members = levels.get(level);
            if (autoInitialize && level < levels.size() - 1) {
                place(members, levels.get(level + 1), dist, x, y, random);
            }
            refine(members, level, initialRounds, heat, heat / 10, dist, radius, x, y, nodes);
        }
        refine(all, 0, finalRounds, heat / 10, heat / 100, dist, radius, x, y, nodes);
        for (int i = 0; i < n; i++) {
            graph.setCenter(nodes.get(i), x[i], y[i]);
        }
    }

    /**
     * Puts each node of the level that the coarser level lacks at the barycentre of its three
     * nearest nodes there, jittered by a tenth of the preferred edge length.
     */
    private void place(List<Integer> members, List<Integer> placed, int[][] dist, double[] x, double[] y, Random random) {
        for (int v : members) {
            if (placed.contains(v)) {
                continue;
            }
            List<Integer> nearest = new ArrayList<>(placed);
            Collections.sort(nearest, (a, b) -> Integer.compare(dist[v][a], dist[v][b]));
            int k = Math.min(3, nearest.size());
            double sx = 0;
            double sy = 0;
            for (int i = 0; i < k; i++) {
                sx += x[nearest.get(i)];
                sy += y[nearest.get(i)];
            }
            x[v] = sx / k + (random.nextDouble() - 0.5) * preferredEdgeLength / 5;
            y[v] = sy / k + (random.nextDouble() - 0.5) * preferredEdgeLength / 5;
        }
    }

    private void refine(List<Integer> members, int level, int rounds, double hot, double cold, int[][] dist, double[] radius, double[] x, double[] y,
        List<Node> nodes) {
        double length = preferredEdgeLength;
        double edges = 0;
        for (int v : members) {
            for (int u : members) {
                edges += dist[u][v] == 1 ? 1 : 0;
            }
        }
        double k = length * Math.cbrt(edges / members.size() / (members.size() - 1));
        for (int round = 0; round < rounds; round++) {
            double heat = hot * (level > 0 ? 1 : k / length) * Math.pow(cold / hot, rounds > 1 ? round / (rounds - 1.0) : 1);
            for (int v : members) {
                double fx = 0;
                double fy = 0;
                for (int u : members) {
                    double dx = x[u] - x[v];
                    double dy = y[u] - y[v];
                    double d = Math.max(Math.hypot(dx, dy), 1e-3);
                    if (u == v) {
                        continue;
                    }
                    double gap = Math.max(d - radius[u] - radius[v], 1);
                    double f;
                    if (level > 0) {
                        double ideal = dist[u][v] * length;
                        f = (gap * gap / (ideal * ideal) - 1) / dist[u][v];
                    } else {
                        f = -k * k / (gap * d) + (dist[u][v] == 1 ? gap * gap / (k * d) : 0);
                    }
                    fx += f * dx;
                    fy += f * dy;
                }
                double force = Math.hypot(fx, fy);
                if (force > 0) {
                    double step = Math.min(force, heat) / force;
                    x[v] += fx * step;
                    y[v] += fy * step;
                }
            }
        }
    }
}
