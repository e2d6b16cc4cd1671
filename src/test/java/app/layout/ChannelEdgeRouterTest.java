/*
 * Checks ChannelEdgeRouter on nodes placed at chosen top-left corners. Routes must be
 * axis-parallel, start and end on node borders and miss node interiors. Edges sharing a channel
 * must take separate tracks the minimum distance apart. Shortest paths must use the facing sides
 * and distinct end points. The node, box and onBorder helpers build square nodes and test points
 * against their bounds, and the bend list read back is expected to include both end points.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class ChannelEdgeRouterTest {
    static Node node(DocumentHandle document, double x, double y, double size) {
        Node node = document.createNode();
        document.setLocation(node, x, y);
        document.setSize(node, size, size);
        return node;
    }

    static Rectangle2D box(DocumentHandle document, Node node) {
        return new Rectangle2D.Double(document.getX(node), document.getY(node), document.getWidth(node), document.getHeight(node));
    }

    /**
     * outcode is 0 for points inside the rectangle or on its edges, and the second part requires
     * the point to lie exactly on one of the four sides.
     */
    static boolean onBorder(Rectangle2D box, Point2D p) {
        return box.outcode(p) == 0 && (p.getX() == box.getX() || p.getX() == box.getMaxX() || p.getY() == box.getY() || p.getY() == box.getMaxY());
    }

    @Test
    void bothFindersRouteADiagonalEdgeOrthogonallyAroundABoxInTheWay() {
        for (String finder : new String[] {"ORTHOGONAL_PATTERN_PATH_FINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER"}) {
            DocumentHandle document = new DocumentHandle();
            Node a = node(document, 0, 0, 30);
            Node b = node(document, 200, 200, 30);
            // The 60-unit box spans 85..145 on both axes and covers the straight diagonal from a's
            // centre (15, 15) to b's centre (215, 215).
            Node between = node(document, 85, 85, 60);
            Edge edge = document.createEdge(a, b);
            ChannelEdgeRouter feature = new ChannelEdgeRouter();
            feature.getAttributes().set("PATHFINDER", finder);
            feature.start(document, null);
            List<Point2D.Double> path = document.getBends(edge);
            assertTrue(onBorder(box(document, a), path.get(0)), finder + " " + path);
            assertTrue(onBorder(box(document, b), path.get(path.size() - 1)), finder + " " + path);
            for (int i = 0; i + 1 < path.size(); i++) {
                Point2D.Double p = path.get(i), q = path.get(i + 1);
                assertTrue(p.x == q.x || p.y == q.y, finder + " " + path);
                for (Node n : List.of(a, b, between)) {
                    Rectangle2D inside = box(document, n);
                    // Shrinking each box by 0.5 per side lets segments run along a border while
                    // still failing any that cut into the interior.
                    inside.setRect(inside.getX() + 0.5, inside.getY() + 0.5, inside.getWidth() - 1, inside.getHeight() - 1);
                    assertFalse(inside.intersectsLine(p.x, p.y, q.x, q.y), finder + " " + path);
                }
            }
            // The router must leave no data provider registered under EDGE_SCOPE_KEY once it
            // finishes.
            assertEquals(null, document.getDataProvider(app.sweep.EdgeRoutingAlgorithm.EDGE_SCOPE_KEY));
        }
    }

    @Test
    void fourEdgesThroughOneChannelTakeFourTracksTheMinimumDistanceApart() {
        DocumentHandle document = new DocumentHandle();
        List<Node> left = new ArrayList<>(), right = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            left.add(node(document, 0, 100 * i, 30));
            right.add(node(document, 300, 100 * i, 30));
        }
        for (int i = 0; i < 4; i++) {
            // Edge i goes to right node 3 - i, so every pair of edges swaps order between the
            // columns and the test expects four separate vertical tracks.
            document.createEdge(left.get(i), right.get(3 - i));
        }
        ChannelEdgeRouter feature = new ChannelEdgeRouter();
        feature.getAttributes().set("ACTIVATE_GRID_ROUTING", false);
        feature.getAttributes().set("MINIMUM_DISTANCE", 15.0);
        feature.start(document, null);
        TreeSet<Double> tracks = new TreeSet<>();
        for (Edge edge : document.edgeList()) {
            List<Point2D.Double> path = document.getBends(edge);
            for (int i = 0; i + 1 < path.size(); i++) {
                // Only vertical runs strictly between the left column's right side (x 30) and the
                // right column's left side (x 300) count as tracks; the TreeSet merges runs at
                // equal x.
                if (path.get(i).x == path.get(i + 1).x && path.get(i).x > 30 && path.get(i).x < 300) {
                    tracks.add(path.get(i).x);
                }
            }
        }
        assertEquals(4, tracks.size(), tracks.toString());
        Double previous = null;
        for (double x : tracks) {
            // Sorted tracks must be at least 15 apart in order, e.g. 120, 135, 150, 165 passes and
            // 120, 130 fails.
            assertTrue(previous == null || x - previous >= 15 - 1e-9, tracks.toString());
            previous = x;
        }
    }

    @Test
    void shortestPathsBetweenTwoColumnsLeaveAndEnterOnTheSidesFacingEachOther() {
        DocumentHandle document = new DocumentHandle();
        List<Node> left = new ArrayList<>(), right = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            left.add(node(document, 0, 100 * i, 30));
            right.add(node(document, 300, 100 * i, 30));
        }
        for (int[] e : new int[][] {{0, 1}, {0, 2}, {1, 0}, {2, 0}, {1, 2}}) {
            document.createEdge(left.get(e[0]), right.get(e[1]));
        }
        ChannelEdgeRouter feature = new ChannelEdgeRouter();
        feature.getAttributes().set("PATHFINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER");
        feature.start(document, null);
        for (Edge edge : document.edgeList()) {
            List<Point2D.Double> path = document.getBends(edge);
            // x 30 is the right side of every left-column node and x 300 the left side of every
            // right-column node.
            assertEquals(30, path.get(0).x, path.toString());
            assertEquals(300, path.get(path.size() - 1).x, path.toString());
        }
    }

    @Test
    void shortestPathRunsThatShareAChannelEndTheMinimumDistanceApartAndEnterTheirNodesAtOwnPoints() {
        DocumentHandle document = new DocumentHandle();
        List<Node> nodes = new ArrayList<>();
        for (int[] c : new int[][] {{0, 0}, {0, 120}, {0, 240}, {200, 60}, {200, 180}, {400, 0}, {400, 120}, {400, 240}}) {
            // node() puts a 40 square's top-left corner 20 left of and 30 above c, and setSize
            // then makes it 40x60, so the box is centred on c, e.g. (200, 60) gives x 180..220, y
            // 30..90.
            Node node = node(document, c[0] - 20, c[1] - 30, 40);
            document.setSize(node, 40, 60);
            nodes.add(node);
        }
        for (int[] e : new int[][] {{0, 3}, {0, 4}, {1, 3}, {1, 4}, {2, 4}, {0, 5}, {1, 7}, {2, 6}, {3, 6}, {4, 5}, {3, 7}}) {
            document.createEdge(nodes.get(e[0]), nodes.get(e[1]));
        }
        ChannelEdgeRouter feature = new ChannelEdgeRouter();
        feature.getAttributes().set("PATHFINDER", "ORTHOGONAL_SHORTESTPATH_PATH_FINDER");
        feature.start(document, null);
        // per run: its edge, 1 when vertical, its coordinate and its extent
        List<double[]> runs = new ArrayList<>();
        Set<Point2D> ends = new HashSet<>();
        List<Edge> edges = document.edgeList();
        for (int e = 0; e < edges.size(); e++) {
            List<Point2D.Double> path = document.getBends(edges.get(e));
            // Adding both ends to one HashSet fails on any end point already used by an earlier
            // edge or by this edge's other end.
            assertTrue(ends.add(path.get(0)) && ends.add(path.get(path.size() - 1)), path.toString());
            for (int i = 0; i + 1 < path.size(); i++) {
                Point2D.Double p = path.get(i), q = path.get(i + 1);
                runs.add(p.x == q.x ? new double[] {e, 1, p.x, Math.min(p.y, q.y), Math.max(p.y, q.y)}
                    : new double[] {e, 0, p.y, Math.min(p.x, q.x), Math.max(p.x, q.x)});
            }
        }
        for (double[] a : runs) {
            for (double[] b : runs) {
                // a[0] < b[0] takes each pair of different edges once; runs of the same direction
                // whose extents overlap by more than a point must lie 10 apart, e.g. vertical runs
                // at x 100 and 108 over y 0..50 and 40..80 fail.
                if (a[0] < b[0] && a[1] == b[1] && Math.max(a[3], b[3]) < Math.min(a[4], b[4])) {
                    assertTrue(Math.abs(a[2] - b[2]) >= 10 - 1e-9, Arrays.toString(a) + " " + Arrays.toString(b));
                }
            }
        }
    }
}
