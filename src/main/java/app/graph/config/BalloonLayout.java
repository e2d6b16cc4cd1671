package app.graph.config;

import app.engine.GraphCenter;
import app.engine.ComponentLayouter;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;
import app.table.NodeLabel;
import app.table.NodeLabelList;
import app.table.PlainNodeModel;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The balloon layout. In each connected component it picks a root by the root policy (0 a node
 * without incoming edges, 1 the node of least eccentricity, 2 the weighted centre), builds a
 * breadth-first spanning tree from it and, from the leaves up, puts each node's children on a
 * circle around it: the root's children in a wedge of the preferred root wedge, every other
 * node's in a wedge of the preferred child wedge around the direction from its parent. The
 * circle is the smallest, but at least the minimal edge length beyond the node boxes, on which
 * the children's disks (their subtrees', or with allow overlaps their own boxes') fill no more
 * than (1 + compactness) / 2 of the wedge; the free angle is shared evenly. Interleaved placement
 * puts every second leaf child on an outer circle, so leaves take half the angle; from sketch
 * keeps the children's current angular order and, for a single child, its current direction
 * unless chains are straightened. Node labels go outside their node, ray-like along the edge from
 * the parent for leaves (1) or horizontally beside every node (2); with current-position labeling
 * they stay and are kept clear; with integrated labeling edges are long enough for their label.
 * Tree edges are straight; the other edges are routed by the routing configuration. With act on
 * selection only, just the selected nodes move; otherwise the components are arranged side by
 * side by the component layouter.
 */
public class BalloonLayout implements Layouter {
    private static final int CHILD_WEDGE = 340;
    private static final int ROOT_WEDGE = 360;
    private static final int MINIMAL_EDGE_LENGTH = 40;
    private static final double COMPACTNESS = 0.5;
    private static final byte RAY_LIKE = 1;

    private final ComponentLayouter componentLayouter = new ComponentLayouter();
    private byte rootPolicy;
    private int preferredChildWedge = CHILD_WEDGE;
    private int preferredRootWedge = ROOT_WEDGE;
    private int minimalEdgeLength = MINIMAL_EDGE_LENGTH;
    private double compactness = COMPACTNESS;
    private boolean allowOverlaps;
    private boolean fromSketch;
    private boolean integratedLabeling;
    private boolean straightenChains;
    private byte placeChildrenMode;
    private boolean nodeLabelingEnabled;
    private boolean currentPositionLabeling;
    private byte nodeLabelingStyle = 2;
    private boolean actOnSelectionOnly;
    private RoutingConfig routing = new RoutingConfig();

    public int defaultChildWedge() {
        return CHILD_WEDGE;
    }

    public int defaultRootWedge() {
        return ROOT_WEDGE;
    }

    public int defaultMinimalEdgeLength() {
        return MINIMAL_EDGE_LENGTH;
    }

    public double defaultCompactness() {
        return COMPACTNESS;
    }

    public boolean defaultAllowOverlaps() {
        return false;
    }

    public boolean defaultFromSketch() {
        return false;
    }

    public byte defaultPlaceChildrenMode() {
        return 0;
    }

    public boolean defaultStraightenChains() {
        return false;
    }

    public ComponentLayouter getComponentLayouter() {
        return componentLayouter;
    }

    public void setRootPolicy(byte rootPolicy) {
        this.rootPolicy = rootPolicy;
    }

    public void setPreferredChildWedge(int preferredChildWedge) {
        this.preferredChildWedge = preferredChildWedge;
    }

    public void setPreferredRootWedge(int preferredRootWedge) {
        this.preferredRootWedge = preferredRootWedge;
    }

    public void setMinimalEdgeLength(int minimalEdgeLength) {
        this.minimalEdgeLength = minimalEdgeLength;
    }

    public void setCompactness(double compactness) {
        this.compactness = compactness;
    }

    public void setAllowOverlaps(boolean allowOverlaps) {
        this.allowOverlaps = allowOverlaps;
    }

    public void setFromSketch(boolean fromSketch) {
        this.fromSketch = fromSketch;
    }

    public void setIntegratedLabeling(boolean integratedLabeling) {
        this.integratedLabeling = integratedLabeling;
    }

    public void setStraightenChains(boolean straightenChains) {
        this.straightenChains = straightenChains;
    }

    /**
     * 1 places the children interleaved, 0 all on one circle.
     */
    public void setPlaceChildrenMode(byte placeChildrenMode) {
        this.placeChildrenMode = placeChildrenMode;
    }

    public void setNodeLabelingEnabled(boolean nodeLabelingEnabled) {
        this.nodeLabelingEnabled = nodeLabelingEnabled;
    }

    public void setCurrentPositionLabeling(boolean currentPositionLabeling) {
        this.currentPositionLabeling = currentPositionLabeling;
    }

    /**
     * 1 ray-like leaf labels, 2 horizontal labels.
     */
    public void setNodeLabelingStyle(byte nodeLabelingStyle) {
        this.nodeLabelingStyle = nodeLabelingStyle;
    }

    public void setActOnSelectionOnly(boolean actOnSelectionOnly) {
        this.actOnSelectionOnly = actOnSelectionOnly;
    }

    public void setRouting(RoutingConfig routing) {
        this.routing = routing;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        List<Node> scope = new ArrayList<>();
        for (Node node : graph.nodeList()) {
            if (!actOnSelectionOnly || graph.isSelected(node)) {
                scope.add(node);
            }
        }
        List<List<Node>> components = ComponentLayouter.components(scope);
        Map<Node, Node> parent = new HashMap<>();
        Set<Edge> treeEdges = new HashSet<>();
        for (List<Node> component : components) {
            new Balloon(graph, component, parent, treeEdges).layout();
        }
        if (!actOnSelectionOnly) {
            componentLayouter.arrange(graph, components, minimalEdgeLength);
        }
        Map<Node, Point2D> centers = new HashMap<>();
        for (Node node : graph.nodeList()) {
            centers.put(node, new Point2D.Double(graph.getCenterX(node), graph.getCenterY(node)));
        }
        List<Edge> others = new ArrayList<>();
        for (Edge edge : graph.edgeList()) {
            if (treeEdges.contains(edge)) {
                graph.setBends(edge, List.of());
            } else if (parent.containsKey(edge.source()) || parent.containsKey(edge.target())) {
                others.add(edge);
            }
        }
        routing.route(graph, others, parent, centers);
    }

    /**
     * The balloon of one component, around its root's current centre.
     */
    private class Balloon {
        private final LayoutGraph graph;
        private final List<Node> component;
        private final Map<Node, Node> parent;
        private final Set<Edge> treeEdges;
        private final Map<Node, List<Node>> children = new HashMap<>();
        private final Map<Node, Edge> upEdge = new HashMap<>();
        private final Map<Node, Double> extent = new HashMap<>();
        private final Map<Node, Double> disk = new HashMap<>();
        private final Map<Node, Double> length = new HashMap<>();
        private final Map<Node, Double> share = new HashMap<>();

        Balloon(LayoutGraph graph, List<Node> component, Map<Node, Node> parent, Set<Edge> treeEdges) {
            this.graph = graph;
            this.component = component;
            this.parent = parent;
            this.treeEdges = treeEdges;
        }

        void layout() {
            Node root = GraphCenter.pick(graph, component, rootPolicy).get(0);
            Set<Node> scope = new HashSet<>(component);
            List<Node> order = new ArrayList<>(List.of(root));
            parent.put(root, null);
            Deque<Node> queue = new ArrayDeque<>(order);
            while (!queue.isEmpty()) {
                Node node = queue.poll();
                children.put(node, new ArrayList<>());
                for (Edge edge : node.edgeList()) {
                    Node other = edge.opposite(node);
                    if (scope.contains(other) && !parent.containsKey(other)) {
                        parent.put(other, node);
                        upEdge.put(other, edge);
                        treeEdges.add(edge);
                        children.get(node).add(other);
                        order.add(other);
                        queue.add(other);
                    }
                }
            }
            for (int i = order.size() - 1; i >= 0; i--) {
                measure(order.get(i));
            }
            double rootAngle = -Math.PI / 2;
            List<Node> first = children.get(root);
            if (fromSketch && !first.isEmpty()) {
                // The first child keeps its current direction from the root.
                rootAngle = sketchAngle(root, first.get(0)) - share.get(first.get(0)) / 2 + span(root) / 2;
            }
            place(root, rootAngle);
            if (nodeLabelingEnabled) {
                for (Node node : component) {
                    label(node);
                }
            }
        }

        private double sketchAngle(Node from, Node to) {
            return Math.atan2(graph.getCenterY(to) - graph.getCenterY(from), graph.getCenterX(to) - graph.getCenterX(from));
        }

        /**
         * The node's own radius, with its label where the labeling keeps labels clear.
         */
        private double extentOf(Node node) {
            double r = ComponentLayouter.radius(graph, node, false);
            String label = graph.getLabel(node);
            if (label == null) {
                return r;
            }
            Rectangle2D text = ComponentLayouter.textBounds(label);
            if (nodeLabelingEnabled && (nodeLabelingStyle != RAY_LIKE || children.get(node).isEmpty() && parent.get(node) != null)) {
                return r + 2 + text.getWidth();
            }
            Object placement = graph.getNodeLabels(node).get(0).getParameter();
            if (currentPositionLabeling && placement instanceof AffineTransform) {
                Rectangle2D box = ((AffineTransform) placement).createTransformedShape(
                    new Rectangle2D.Double(-text.getWidth() / 2, -text.getHeight() / 2, text.getWidth(), text.getHeight())).getBounds2D();
                r = Math.max(r, Math.max(Math.hypot(box.getMinX(), box.getMinY()), Math.hypot(box.getMaxX(), box.getMaxY())));
                r = Math.max(r, Math.max(Math.hypot(box.getMinX(), box.getMaxY()), Math.hypot(box.getMaxX(), box.getMinY())));
            }
            return r;
        }

        /**
         * Orders the node's children, finds their circle and the angle each takes, and the
         * radius of the disk around the node that holds its subtree.
         */
        private void measure(Node node) {
            extent.put(node, extentOf(node));
            List<Node> list = children.get(node);
            if (fromSketch) {
                double in = parent.get(node) == null ? 0 : sketchAngle(parent.get(node), node);
                list.sort(Comparator.comparingDouble(c -> Math.IEEEremainder(sketchAngle(node, c) - in, 2 * Math.PI)));
            }
            if (list.isEmpty()) {
                disk.put(node, extent.get(node));
                return;
            }
            double base = extent.get(node) + minimalEdgeLength;
            double leafExtent = 0;
            int leaves = 0;
            for (Node child : list) {
                double labelled = integratedLabeling ? ComponentLayouter.textBounds(graph.getLabel(upEdge.get(child))).getWidth() + 4 : 0;
                base = Math.max(base, extent.get(node) + extent.get(child) + Math.max(minimalEdgeLength, labelled));
                if (children.get(child).isEmpty()) {
                    leafExtent = Math.max(leafExtent, extent.get(child));
                    leaves++;
                }
            }
            boolean interleaved = placeChildrenMode == 1 && leaves > 2;
            double outerStep = interleaved ? 2 * leafExtent + 4 : 0;
            double wedge = Math.toRadians(parent.get(node) == null ? preferredRootWedge : preferredChildWedge);
            double usable = wedge * (1 + compactness) / 2;
            double ell = base;
            if (list.size() > 1 && widths(list, ell, interleaved) > usable) {
                double low = ell;
                double high = ell * 2;
                for (int i = 0; i < 60 && widths(list, high, interleaved) > usable; i++) {
                    low = high;
                    high *= 2;
                }
                for (int i = 0; i < 40; i++) {
                    double mid = (low + high) / 2;
                    if (widths(list, mid, interleaved) > usable) {
                        low = mid;
                    } else {
                        high = mid;
                    }
                }
                ell = high;
            }
            double total = widths(list, ell, interleaved);
            double free = Math.max(0, wedge - total) / list.size();
            double radius = extent.get(node);
            int leaf = 0;
            for (Node child : list) {
                boolean outer = interleaved && children.get(child).isEmpty() && leaf++ % 2 == 1;
                double own = width(child, ell) * (interleaved && children.get(child).isEmpty() ? 0.5 : 1);
                share.put(child, own + free);
                length.put(child, ell + (outer ? outerStep : 0));
                radius = Math.max(radius, length.get(child) + disk.get(child));
            }
            disk.put(node, radius);
        }

        private double width(Node child, double ell) {
            double r = (allowOverlaps ? extent.get(child) : disk.get(child)) + 2;
            return 2 * Math.asin(Math.min(1, r / ell));
        }

        private double widths(List<Node> list, double ell, boolean interleaved) {
            double sum = 0;
            for (Node child : list) {
                sum += width(child, ell) * (interleaved && children.get(child).isEmpty() ? 0.5 : 1);
            }
            return sum;
        }

        /**
         * Puts the node's children around it in its wedge centred on the given direction.
         */
        private double span(Node node) {
            double span = 0;
            for (Node child : children.get(node)) {
                span += share.get(child);
            }
            return span;
        }

        private void place(Node node, double direction) {
            List<Node> list = children.get(node);
            double a = direction - span(node) / 2;
            for (Node child : list) {
                double angle = a + share.get(child) / 2;
                a += share.get(child);
                if (list.size() == 1 && parent.get(node) != null && fromSketch && !straightenChains) {
                    double half = Math.toRadians(preferredChildWedge) / 2;
                    angle = direction + Math.max(-half, Math.min(half, Math.IEEEremainder(sketchAngle(node, child) - direction, 2 * Math.PI)));
                }
                double ell = length.get(child);
                graph.setCenter(child, graph.getCenterX(node) + ell * Math.cos(angle), graph.getCenterY(node) + ell * Math.sin(angle));
                place(child, angle);
            }
        }

        /**
         * Puts the node's label outside it, ray-like for leaves or horizontally beside it,
         * away from its parent; other labels go back to the node's centre.
         */
        private void label(Node node) {
            NodeLabelList labels = graph.getNodeLabels(node);
            if (labels.size() == 0) {
                return;
            }
            Node up = parent.get(node);
            double angle = up == null ? Math.PI / 2 : sketchAngle(up, node);
            Rectangle2D text = ComponentLayouter.textBounds(graph.getLabel(node));
            AffineTransform placement = new AffineTransform();
            if (nodeLabelingStyle == RAY_LIKE && up != null && children.get(node).isEmpty()) {
                double d = ComponentLayouter.radius(graph, node, false) + 2 + text.getWidth() / 2;
                placement.translate(d * Math.cos(angle), d * Math.sin(angle));
                placement.rotate(Math.cos(angle) < 0 ? angle + Math.PI : angle);
            } else if (nodeLabelingStyle != RAY_LIKE) {
                placement.translate(Math.cos(angle) * (graph.getWidth(node) / 2 + 2 + text.getWidth() / 2),
                    Math.sin(angle) * (graph.getHeight(node) / 2 + 2 + text.getHeight() / 2));
            }
            NodeLabel label = labels.get(0);
            label.setModel(new PlainNodeModel(), placement);
        }
    }
}
