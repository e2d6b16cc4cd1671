package app.engine;

import app.graph.Edge;
import app.graph.Node;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bundles edges along a spanning tree: an edge runs through the nodes of the tree path between
 * its ends, so edges between the same two subtrees share their middle part. The strength (0..1)
 * pulls the bends from the straight line (0) onto the tree path (1).
 */
public class EdgeBundling {
    private BundleDescriptor defaultBundleDescriptor = new BundleDescriptor();
    private double bundlingStrength = 0.95;

    public BundleDescriptor getDefaultBundleDescriptor() {
        return defaultBundleDescriptor;
    }

    public void setDefaultBundleDescriptor(BundleDescriptor defaultBundleDescriptor) {
        this.defaultBundleDescriptor = defaultBundleDescriptor;
    }

    public double getBundlingStrength() {
        return bundlingStrength;
    }

    public void setBundlingStrength(double bundlingStrength) {
        this.bundlingStrength = bundlingStrength;
    }

    /**
     * The bends of the edge: a smooth curve along the inner nodes of the tree path from its
     * source to its target, where the parent map gives the tree (roots map to null) and centers
     * the points of the nodes. Empty for a tree edge or a self-loop.
     */
    public List<Point2D> bundle(Edge edge, Map<Node, Node> parent, Map<Node, ? extends Point2D> centers) {
        Set<Node> above = new HashSet<>();
        for (Node n = edge.source(); n != null; n = parent.get(n)) {
            above.add(n);
        }
        List<Node> down = new ArrayList<>();
        Node meet = edge.target();
        while (meet != null && !above.contains(meet)) {
            down.add(meet);
            meet = parent.get(meet);
        }
        List<Node> path = new ArrayList<>();
        for (Node n = edge.source(); n != meet && n != null; n = parent.get(n)) {
            path.add(n);
        }
        if (meet != null) {
            path.add(meet);
        }
        for (int i = down.size() - 1; i >= 0; i--) {
            path.add(down.get(i));
        }
        List<Point2D> points = new ArrayList<>();
        if (path.size() < 3) {
            return points;
        }
        Point2D s = centers.get(edge.source());
        Point2D t = centers.get(edge.target());
        int inner = path.size() - 2;
        for (int i = 0; i <= inner + 1; i++) {
            Point2D p = centers.get(path.get(i));
            double f = i / (double) (inner + 1);
            points.add(new Point2D.Double(bundlingStrength * p.getX() + (1 - bundlingStrength) * (s.getX() + (t.getX() - s.getX()) * f),
                bundlingStrength * p.getY() + (1 - bundlingStrength) * (s.getY() + (t.getY() - s.getY()) * f)));
        }
        // Three rounds of corner cutting round the path off, so that it passes beside the
        // tree's nodes rather than through them.
        for (int round = 0; round < 3; round++) {
            List<Point2D> cut = new ArrayList<>();
            cut.add(points.get(0));
            for (int i = 0; i + 1 < points.size(); i++) {
                Point2D a = points.get(i);
                Point2D b = points.get(i + 1);
                cut.add(new Point2D.Double(0.75 * a.getX() + 0.25 * b.getX(), 0.75 * a.getY() + 0.25 * b.getY()));
                cut.add(new Point2D.Double(0.25 * a.getX() + 0.75 * b.getX(), 0.25 * a.getY() + 0.75 * b.getY()));
            }
            cut.add(points.get(points.size() - 1));
            points = cut;
        }
        return new ArrayList<>(points.subList(1, points.size() - 1));
    }
}
