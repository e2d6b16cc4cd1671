package app.engine.radial;

import app.engine.EdgeBundling;
import app.engine.GraphCenter;
import app.engine.ComponentLayouter;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.awt.geom.Point2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Places the nodes on concentric circles around a centre. The centre strategy picks the centre
 * (0 the nodes without incoming edges, 1 the node of least eccentricity, 2 the weighted centre,
 * 3 the selected nodes); several centre nodes share the first circle around an empty middle.
 * The layering strategy puts every other node on a circle: 1 hierarchical (the longest path
 * from the centre along the edge direction, cycles broken), 4 breadth first. Each node's children
 * lie in a sector around its own angle no wider than the maximal child sector size, shared by
 * the number of leaves below each child; the radii keep the circles at least the minimal layer
 * distance apart and the nodes on a circle at least the minimal node distance apart. Edges are
 * polylines (1: bends where they pass a circle) or arcs (5: bends on the circle between the
 * circles of their ends, one per smoothing angle), or run along the tree when the default bundle
 * descriptor says bundled.
 */
public class RadialLayout implements Layouter {
    private static final byte HIERARCHICAL = 1;
    private static final byte ARC = 5;

    private final EdgeBundling edgeBundling = new EdgeBundling();
    private final ComponentLayouter componentLayouter = new ComponentLayouter();
    private byte centerStrategy = 1;
    private byte layeringStrategy = 4;
    private double minimalLayerDistance = 100;
    private double minimalNodeDistance = 30;
    private double maximalChildSectorSize = 360;
    private byte edgeRoutingStrategy = 1;
    private int smoothingAngle = 13;
    private boolean considerNodeLabels;

    public byte getCenterStrategy() {
        return centerStrategy;
    }

    public void setCenterStrategy(byte centerStrategy) {
        this.centerStrategy = centerStrategy;
    }

    public byte getLayeringStrategy() {
        return layeringStrategy;
    }

    public void setLayeringStrategy(byte layeringStrategy) {
        this.layeringStrategy = layeringStrategy;
    }

    public double getMinimalLayerDistance() {
        return minimalLayerDistance;
    }

    public void setMinimalLayerDistance(double minimalLayerDistance) {
        this.minimalLayerDistance = minimalLayerDistance;
    }

    public double getMinimalNodeDistance() {
        return minimalNodeDistance;
    }

    public void setMinimalNodeDistance(double minimalNodeDistance) {
        this.minimalNodeDistance = minimalNodeDistance;
    }

    public double getMaximalChildSectorSize() {
        return maximalChildSectorSize;
    }

    public void setMaximalChildSectorSize(double maximalChildSectorSize) {
        this.maximalChildSectorSize = maximalChildSectorSize;
    }

    public byte getEdgeRoutingStrategy() {
        return edgeRoutingStrategy;
    }

    public void setEdgeRoutingStrategy(byte edgeRoutingStrategy) {
        this.edgeRoutingStrategy = edgeRoutingStrategy;
    }

    public int getSmoothingAngle() {
        return smoothingAngle;
    }

    public void setSmoothingAngle(int smoothingAngle) {
        this.smoothingAngle = smoothingAngle;
    }

    public boolean isConsiderNodeLabels() {
        return considerNodeLabels;
    }

    public void setConsiderNodeLabels(boolean considerNodeLabels) {
        this.considerNodeLabels = considerNodeLabels;
    }

    public EdgeBundling getEdgeBundling() {
        return edgeBundling;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        List<List<Node>> components = ComponentLayouter.components(graph.nodeList());
        for (List<Node> component : components) {
            new Run(graph, component).layout();
        }
        componentLayouter.arrange(graph, components, minimalLayerDistance);
    }

    /**
     * The layout of one connected component around the origin.
     */
    private class Run {
        private final LayoutGraph graph;
        private final List<Node> component;
        private final Set<Node> scope;
        /** The middle; a node of no graph when several centre nodes share the first circle. */
        private Node root;
        private final Map<Node, Node> parent = new HashMap<>();
        private final Map<Node, List<Node>> children = new HashMap<>();
        private final Map<Node, Integer> layer = new HashMap<>();
        private final Map<Node, Double> angle = new HashMap<>();
        private final Map<Node, Integer> leaves = new HashMap<>();
        private final Map<Node, Point2D> centers = new HashMap<>();
        private double[] radii;

        Run(LayoutGraph graph, List<Node> component) {
            this.graph = graph;
            this.component = component;
            this.scope = new HashSet<>(component);
        }

        void layout() {
            List<Node> centerNodes = GraphCenter.pick(graph, component, centerStrategy);
            root = centerNodes.size() == 1 ? centerNodes.get(0) : new Node(null, -1);
            layer.put(root, 0);
            for (Node center : centerNodes) {
                if (center != root) {
                    attach(center, root, 1);
                }
            }
            if (layeringStrategy == HIERARCHICAL) {
                layerByLongestPath(centerNodes);
            }
            layerBreadthFirst();
            countLeaves(root);
            angle.put(root, Math.PI);
            placeChildren(root, 2 * Math.PI);
            computeRadii();
            for (Node node : layer.keySet()) {
                double r = radii[layer.get(node)];
                centers.put(node, new Point2D.Double(r * Math.cos(angle.get(node)), r * Math.sin(angle.get(node))));
                if (node != root || centerNodes.size() == 1) {
                    graph.setCenter(node, centers.get(node).getX(), centers.get(node).getY());
                }
            }
            for (Node node : component) {
                for (Edge edge : node.edgeList()) {
                    if (edge.source() == node && scope.contains(edge.target())) {
                        graph.setBends(edge, route(edge));
                    }
                }
            }
        }

        private void attach(Node node, Node up, int level) {
            Node old = parent.put(node, up);
            if (old != null) {
                children.get(old).remove(node);
            }
            children.computeIfAbsent(up, k -> new ArrayList<>()).add(node);
            layer.put(node, level);
        }

        /**
         * Layers the nodes that the centre reaches along the edge direction by their longest
         * path, leaving out the edges that close a cycle.
         */
        private void layerByLongestPath(List<Node> centerNodes) {
            List<Node> order = new ArrayList<>();
            Set<Node> done = new HashSet<>();
            Set<Node> open = new HashSet<>();
            Set<Edge> backEdges = new HashSet<>();
            for (Node center : centerNodes) {
                visit(center, done, open, order, backEdges);
            }
            Collections.reverse(order);
            for (Node node : order) {
                for (Edge edge : node.edgeList()) {
                    Node next = edge.target();
                    if (edge.source() == node && done.contains(next) && !backEdges.contains(edge) && !centerNodes.contains(next)
                        && (!layer.containsKey(next) || layer.get(next) < layer.get(node) + 1)) {
                        attach(next, node, layer.get(node) + 1);
                    }
                }
            }
        }

        private void visit(Node node, Set<Node> done, Set<Node> open, List<Node> order, Set<Edge> backEdges) {
            if (done.contains(node)) {
                return;
            }
            done.add(node);
            open.add(node);
            for (Edge edge : node.edgeList()) {
                if (edge.source() == node && scope.contains(edge.target())) {
                    if (open.contains(edge.target())) {
                        backEdges.add(edge);
                    }
                    visit(edge.target(), done, open, order, backEdges);
                }
            }
            open.remove(node);
            order.add(node);
        }

        /**
         * Puts each node not yet layered one circle beyond a layered neighbour, breadth first.
         */
        private void layerBreadthFirst() {
            List<Node> layered = new ArrayList<>(layer.keySet());
            layered.sort(Comparator.comparing(layer::get));
            Deque<Node> queue = new ArrayDeque<>(layered);
            while (!queue.isEmpty()) {
                Node node = queue.poll();
                for (Edge edge : node.edgeList()) {
                    Node other = edge.opposite(node);
                    if (scope.contains(other) && !layer.containsKey(other)) {
                        attach(other, node, layer.get(node) + 1);
                        queue.add(other);
                    }
                }
            }
        }

        private int countLeaves(Node node) {
            int sum = 0;
            for (Node child : children.getOrDefault(node, List.of())) {
                sum += countLeaves(child);
            }
            leaves.put(node, Math.max(sum, 1));
            return leaves.get(node);
        }

        /**
         * Shares a sector around the node's angle, no wider than its own sector and the maximal
         * child sector size, among its children by their leaves.
         */
        private void placeChildren(Node node, double sector) {
            List<Node> list = children.getOrDefault(node, List.of());
            double width = Math.min(sector, Math.toRadians(maximalChildSectorSize));
            double start = angle.get(node) - width / 2;
            for (Node child : list) {
                double share = width * leaves.get(child) / leaves.get(node);
                angle.put(child, start + share / 2);
                start += share;
                placeChildren(child, share);
            }
        }

        private void computeRadii() {
            int depth = Collections.max(layer.values());
            List<List<Node>> rings = new ArrayList<>();
            for (int i = 0; i <= depth; i++) {
                rings.add(new ArrayList<>());
            }
            for (Node node : layer.keySet()) {
                rings.get(layer.get(node)).add(node);
            }
            radii = new double[depth + 1];
            double inner = root.getGraph() == null ? 0 : ComponentLayouter.radius(graph, root, considerNodeLabels);
            for (int i = 1; i <= depth; i++) {
                List<Node> ring = rings.get(i);
                ring.sort(Comparator.comparing(angle::get));
                double outer = 0;
                for (Node node : ring) {
                    outer = Math.max(outer, ComponentLayouter.radius(graph, node, considerNodeLabels));
                }
                double r = radii[i - 1] + Math.max(minimalLayerDistance, inner + outer + minimalNodeDistance);
                for (int j = 0; ring.size() > 1 && j < ring.size(); j++) {
                    Node a = ring.get(j);
                    Node b = ring.get((j + 1) % ring.size());
                    double delta = Math.min(Math.PI, Math.abs(angle.get(b) - angle.get(a) + (j + 1 == ring.size() ? 2 * Math.PI : 0)));
                    double need = ComponentLayouter.radius(graph, a, considerNodeLabels) + ComponentLayouter.radius(graph, b, considerNodeLabels) + minimalNodeDistance;
                    r = Math.max(r, need / (2 * Math.sin(Math.max(delta, 1e-3) / 2)));
                }
                radii[i] = r;
                inner = outer;
            }
        }

        private List<Point2D> route(Edge edge) {
            List<Point2D> bends = new ArrayList<>();
            Node s = edge.source();
            Node t = edge.target();
            if (edge.isLoop()) {
                return bends;
            }
            if (edgeBundling.getDefaultBundleDescriptor().isBundled()) {
                return edgeBundling.bundle(edge, parent, centers);
            }
            int ls = layer.get(s);
            int lt = layer.get(t);
            // From the centre, the edge runs along the ray of its other end.
            double from = angle.get(ls == 0 ? t : s);
            double turn = Math.min(ls, lt) == 0 ? 0 : Math.IEEEremainder(angle.get(t) - from, 2 * Math.PI);
            if (edgeRoutingStrategy == ARC && Math.abs(turn) > 1e-6) {
                double r = ls == lt ? radii[ls] + minimalLayerDistance / 2 : (radii[ls] + radii[lt]) / 2;
                int steps = Math.max(1, (int) Math.round(Math.abs(Math.toDegrees(turn)) / smoothingAngle));
                for (int i = 0; i <= steps; i++) {
                    double a = from + turn * i / steps;
                    bends.add(new Point2D.Double(r * Math.cos(a), r * Math.sin(a)));
                }
            } else if (ls != lt) {
                int step = lt > ls ? 1 : -1;
                for (int i = ls + step; i != lt; i += step) {
                    double a = from + turn * (i - ls) / (lt - ls);
                    bends.add(new Point2D.Double(radii[i] * Math.cos(a), radii[i] * Math.sin(a)));
                }
            }
            return bends;
        }
    }
}
