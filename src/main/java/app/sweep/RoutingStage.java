package app.sweep;

import app.geom.Point;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;
import app.util.Filter;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings that the channel router's stages share: the scope of edges, the minimum distance
 * between segments and the routing grid.
 */
abstract class RoutingStage implements Layouter {
    private Object scopeKey = EdgeRoutingAlgorithm.EDGE_SCOPE_KEY;
    private double minimumDistance = 10;
    private boolean gridRoutingEnabled = true;
    private double gridSpacing = 20;

    /**
     * The key of the boolean edge data that marks the edges to route; all edges where the graph
     * holds no data under it.
     */
    public void setScopeKey(Object scopeKey) {
        this.scopeKey = scopeKey;
    }

    public double getMinimumDistance() {
        return minimumDistance;
    }

    public void setMinimumDistance(double minimumDistance) {
        this.minimumDistance = minimumDistance;
    }

    public boolean isGridRoutingEnabled() {
        return gridRoutingEnabled;
    }

    public void setGridRoutingEnabled(boolean gridRoutingEnabled) {
        this.gridRoutingEnabled = gridRoutingEnabled;
    }

    public double getGridSpacing() {
        return gridSpacing;
    }

    public void setGridSpacing(double gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /**
     * The edges in scope, self-loops left out, ordered by their sources and then their targets
     * in sweep order.
     */
    List<Edge> edgesInScope(LayoutGraph graph) {
        DataProvider data = scopeKey == null ? null : graph.getDataProvider(scopeKey);
        Filter scope = data == null ? null : new BoolPredicateAdapter(data);
        List<Edge> edges = new ArrayList<>();
        for (Edge edge : graph.edgeList()) {
            if (!edge.isLoop() && (scope == null || scope.accepts(edge))) {
                edges.add(edge);
            }
        }
        PointOrder order = new PointOrder(graph);
        edges.sort((a, b) -> {
            int bySource = order.compare(a.source(), b.source());
            return bySource != 0 ? bySource : order.compare(a.target(), b.target());
        });
        return edges;
    }

    /**
     * The distance between neighbouring tracks: the minimum distance, rounded up to a multiple of
     * the grid spacing when grid routing is on.
     */
    double spacing() {
        double distance = Math.max(minimumDistance, 0);
        return gridOn() ? Math.max(1, Math.ceil(distance / gridSpacing)) * gridSpacing : distance;
    }

    /**
     * The value rounded to the grid (direction 0), down to it (-1) or up to it (1); the value
     * itself when grid routing is off.
     */
    double snap(double value, int direction) {
        if (!gridOn()) {
            return value;
        }
        double steps = value / gridSpacing;
        return (direction < 0 ? Math.floor(steps) : direction > 0 ? Math.ceil(steps) : Math.round(steps)) * gridSpacing;
    }

    private boolean gridOn() {
        return gridRoutingEnabled && gridSpacing > 0;
    }

    static Rectangle2D box(LayoutGraph graph, Node node) {
        return new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node));
    }

    /**
     * How many times the path's segments run through the inside of a box.
     */
    static int nodeCrossings(List<? extends Point2D> path, List<Rectangle2D> boxes) {
        int count = 0;
        for (int i = 0; i + 1 < path.size(); i++) {
            Point2D a = path.get(i), b = path.get(i + 1);
            for (Rectangle2D box : boxes) {
                Rectangle2D inside = new Rectangle2D.Double(box.getX() + 1e-6, box.getY() + 1e-6, box.getWidth() - 2e-6, box.getHeight() - 2e-6);
                if (inside.intersectsLine(a.getX(), a.getY(), b.getX(), b.getY())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * How many times the path's segments properly cross the segments of the other paths.
     */
    static int edgeCrossings(List<? extends Point2D> path, List<List<? extends Point2D>> others) {
        int count = 0;
        for (List<? extends Point2D> other : others) {
            for (int i = 0; i + 1 < path.size(); i++) {
                for (int j = 0; j + 1 < other.size(); j++) {
                    if (crosses(path.get(i), path.get(i + 1), other.get(j), other.get(j + 1))) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private static boolean crosses(Point2D a, Point2D b, Point2D c, Point2D d) {
        return side(c, d, a) * side(c, d, b) < 0 && side(a, b, c) * side(a, b, d) < 0;
    }

    private static double side(Point2D o, Point2D p, Point2D q) {
        return Math.signum((p.getX() - o.getX()) * (q.getY() - o.getY()) - (p.getY() - o.getY()) * (q.getX() - o.getX()));
    }

    /**
     * The point where the axis-parallel line from the box's centre towards the point leaves the
     * box.
     */
    static Point border(Rectangle2D box, Point2D toward) {
        double cx = box.getCenterX(), cy = box.getCenterY();
        if (toward.getY() == cy) {
            return new Point(toward.getX() > cx ? box.getMaxX() : box.getX(), cy);
        }
        return new Point(cx, toward.getY() > cy ? box.getMaxY() : box.getY());
    }
}
