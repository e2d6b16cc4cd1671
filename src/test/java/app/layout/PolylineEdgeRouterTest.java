package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import a.f.a.C;
import app.engine.PortConstraint;
import app.engine.PortConstraintKeys;
import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;
import app.util.MapFactory;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class PolylineEdgeRouterTest {
    private final DocumentHandle document = new DocumentHandle();

    private Node node(double x, double y) {
        Node node = document.createNode();
        document.setLocation(node, x, y);
        return node;
    }

    private List<Point2D> path(Edge edge) {
        List<Point2D> points = new ArrayList<>();
        points.add(document.getSourcePoint(edge));
        points.addAll(document.getBends(edge));
        points.add(document.getTargetPoint(edge));
        return points;
    }

    private PolylineEdgeRouter route(String scope, String monotonic) {
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        feature.getAttributes().set("SCOPE", scope);
        feature.getAttributes().set("MONOTONIC_RESTRICTION", monotonic);
        feature.getAttributes().set("ENABLE_POLYLINE_ROUTING", false);
        feature.start(document, null);
        return feature;
    }

    @Test
    void routesAroundTheMiddleNodeOrthogonallyAtTheMinimalDistance() {
        Node a = node(0, 0);
        Node middle = node(100, 0);
        Node c = node(200, 0);
        Edge edge = document.createEdge(a, c);
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        // A limit above 2,147,483 s once overflowed into a negative one.
        feature.getAttributes().set("MAXIMAL_DURATION", 3_000_000);
        feature.getAttributes().set("ENABLE_POLYLINE_ROUTING", false);
        feature.start(document, null);
        List<Point2D> points = path(edge);
        Rectangle2D box = new Rectangle2D.Double(100, 0, 30, 30);
        Rectangle2D near = new Rectangle2D.Double(100 - 10 + 1e-6, -10 + 1e-6, 50 - 2e-6, 50 - 2e-6);
        assertTrue(points.size() > 2, points.toString());
        for (int i = 1; i < points.size(); i++) {
            Point2D p = points.get(i - 1);
            Point2D q = points.get(i);
            assertTrue(p.getX() == q.getX() || p.getY() == q.getY(), points.toString());
            assertFalse(near.intersectsLine(p.getX(), p.getY(), q.getX(), q.getY()), points.toString());
        }
        assertFalse(box.contains(points.get(1)));
    }

    @Test
    void selectedEdgesScopeKeepsAnUnselectedEdge() {
        Node a = node(0, 0);
        node(100, 0);
        Node c = node(200, 0);
        Edge selected = document.createEdge(a, c);
        Edge other = document.createEdge(c, a);
        document.setBends(other, List.of(new Point2D.Double(215, 300), new Point2D.Double(15, 300)));
        document.setSelected(selected, true);
        route("SCOPE_SELECTED_EDGES", "MONOTONIC_NONE");
        assertEquals(List.of(new Point2D.Double(215, 300), new Point2D.Double(15, 300)), document.getBends(other));
        assertFalse(document.getBends(selected).isEmpty());
        assertEquals(null, document.getDataProvider(app.routing.GraphKeys.SELECTED_EDGES_KEY));
    }

    @Test
    void horizontalMonotonicStyleKeepsXMonotone() {
        // The source sits in a box open to the west, so the way around it would first lead west.
        Node a = node(100, 100);
        Node b = node(300, 100);
        document.setSize(node(80, 60), 120, 10);
        document.setSize(node(80, 160), 120, 10);
        document.setSize(node(190, 60), 10, 110);
        Edge edge = document.createEdge(a, b);
        route("SCOPE_ALL_EDGES", "MONOTONIC_HORIZONTAL");
        List<Point2D> points = path(edge);
        for (int i = 1; i < points.size(); i++) {
            assertTrue(points.get(i).getX() >= points.get(i - 1).getX(), points.toString());
        }
    }

    @Test
    void southSourceConstraintLeavesDownward() {
        Node a = node(0, 0);
        Node b = node(200, 0);
        Edge edge = document.createEdge(a, b);
        document.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, MapFactory.wrap(new HashMap<>()));
        ((app.graph.DataMap) document.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY)).set(edge, PortConstraint.create((byte) 2, false));
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        List<Point2D> points = path(edge);
        assertEquals(points.get(0).getX(), points.get(1).getX());
        assertTrue(points.get(1).getY() > 30, points.toString());
    }

    /**
     * Four edges from a top row down through one gap of a wall to a bottom row; returns them.
     */
    private List<Edge> throughGap() {
        document.setSize(node(-100, 200), 280, 30);
        document.setSize(node(240, 200), 300, 30);
        List<Edge> edges = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            edges.add(document.createEdge(node(i * 50 - 15, -15), node(285 + i * 50, 385)));
        }
        return edges;
    }

    @Test
    void edgesThroughOneGapTakeDistinctTracksAtTheEdgeDistance() {
        List<Double> tracks = new ArrayList<>();
        List<Edge> edges = throughGap();
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        for (Edge edge : edges) {
            List<Point2D> points = path(edge);
            for (int i = 1; i < points.size(); i++) {
                if (points.get(i).getX() == points.get(i - 1).getX() && Math.min(points.get(i).getY(), points.get(i - 1).getY()) < 215
                        && Math.max(points.get(i).getY(), points.get(i - 1).getY()) > 215) {
                    tracks.add(points.get(i).getX());
                }
            }
        }
        tracks.sort(null);
        assertEquals(4, tracks.size(), tracks.toString());
        for (int i = 1; i < 4; i++) {
            assertTrue(tracks.get(i) - tracks.get(i - 1) >= 10 - 1e-6, tracks.toString());
        }
        assertTrue(tracks.get(0) >= 190 - 1e-6 && tracks.get(3) <= 230 + 1e-6, tracks.toString());
    }

    @Test
    void edgesIntoOneSideOfANodeEndOnRunsAtTheEdgeDistance() {
        Node target = node(200, 200);
        Edge a = document.createEdge(node(0, 0), target);
        Edge b = document.createEdge(node(0, 60), target);
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        List<Point2D> p = path(a);
        List<Point2D> q = path(b);
        // Parallel segments of the two edges that run side by side keep the edge distance apart.
        for (int i = 1; i < p.size(); i++) {
            for (int j = 1; j < q.size(); j++) {
                Rectangle2D s = new Rectangle2D.Double();
                s.setFrameFromDiagonal(p.get(i - 1), p.get(i));
                Rectangle2D t = new Rectangle2D.Double();
                t.setFrameFromDiagonal(q.get(j - 1), q.get(j));
                Rectangle2D both = s.createIntersection(t);
                boolean vertical = s.getWidth() == 0 && t.getWidth() == 0 && both.getHeight() > 0;
                boolean horizontal = s.getHeight() == 0 && t.getHeight() == 0 && both.getWidth() > 0;
                assertFalse(vertical && Math.abs(s.getX() - t.getX()) < 10 - 1e-6 || horizontal && Math.abs(s.getY() - t.getY()) < 10 - 1e-6, p + " " + q);
            }
        }
    }

    /**
     * The bends of a random graph routed where it is moved by the offset, moved back.
     */
    private static List<Point2D> routedMovedBy(double offset) {
        DocumentHandle graph = new DocumentHandle();
        java.util.Random random = new java.util.Random(26);
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            nodes.add(graph.createNode());
            graph.setLocation(nodes.get(i), random.nextInt(8) * 70 + offset, random.nextInt(8) * 70 + offset);
        }
        for (int i = 0; i < 16; i++) {
            Node a = nodes.get(random.nextInt(12));
            Node b = nodes.get(random.nextInt(12));
            if (a != b) {
                graph.createEdge(a, b);
            }
        }
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        feature.getAttributes().set("ENABLE_POLYLINE_ROUTING", false);
        feature.start(graph, null);
        List<Point2D> bends = new ArrayList<>();
        for (Edge edge : graph.edgeList()) {
            for (Point2D bend : graph.getBends(edge)) {
                bends.add(new Point2D.Double(Math.round(bend.getX() - offset), Math.round(bend.getY() - offset)));
            }
        }
        return bends;
    }

    @Test
    void runsAtOneCoordinateAreOrderedAlikeWhereverTheGraphLies() {
        assertEquals(routedMovedBy(0), routedMovedBy(-3000));
    }

    @Test
    void gridPutsEveryBendOnTheGrid() {
        List<Edge> edges = throughGap();
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        feature.getAttributes().set("GRID_ENABLED", true);
        feature.getAttributes().set("ENABLE_POLYLINE_ROUTING", false);
        feature.start(document, null);
        for (Edge edge : edges) {
            for (Point2D bend : document.getBends(edge)) {
                assertEquals(0, Math.IEEEremainder(bend.getX(), 10), 1e-6, document.getBends(edge).toString());
                assertEquals(0, Math.IEEEremainder(bend.getY(), 10), 1e-6, document.getBends(edge).toString());
            }
        }
    }

    @Test
    void polylineRoutingCutsACornerWithinThePreferredLength() {
        Edge edge = document.createEdge(node(0, 200), node(300, 400));
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        feature.getAttributes().set("PREFERRED_POLYLINE_SEGMENT_LENGTH", 30.0);
        feature.start(document, null);
        assertEquals(List.of(new Point2D.Double(15, 385), new Point2D.Double(45, 415)), document.getBends(edge));
    }

    @Test
    void routeGoesAroundANodeLabelWhenNodeLabelsAreConsidered() {
        Node labelled = node(130, 40);
        document.setSize(labelled, 20, 20);
        document.setLabel(labelled, "a rather long label");
        Edge edge = document.createEdge(node(90, -100), node(90, 200));
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        feature.getAttributes().set("CONSIDER_NODE_LABELS", true);
        feature.start(document, null);
        // Well inside the text's box, which sticks out of its node on both sides.
        Rectangle2D text = new Rectangle2D.Double(95, 46, 90, 8);
        List<Point2D> points = path(edge);
        for (int i = 1; i < points.size(); i++) {
            assertFalse(text.intersectsLine(points.get(i - 1).getX(), points.get(i - 1).getY(), points.get(i).getX(), points.get(i).getY()), points.toString());
        }
    }

    @Test
    void edgeInOneSwimLaneGoesAroundAWallInsideItsLane() {
        C table = new C();
        table.getLayout().addColumn().setWidth(300);
        table.getLayout().addColumn().setWidth(40);
        table.getLayout().addRow().setHeight(400);
        document.setNodeRealizer(document.createNode(), table);
        Node wall = node(20, 150);
        document.setSize(wall, 275, 50);
        Edge edge = document.createEdge(node(200, 50), node(200, 320));
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        // Round the wall's right end is shorter, but it leaves the lane x < 300 and comes back.
        for (Point2D point : path(edge)) {
            assertTrue(point.getX() < 300, path(edge).toString());
        }
    }

    @Test
    void cornerCutInsideATableNodeKeepsOffTheNodeInTheCorner() {
        C table = new C();
        table.getLayout().addColumn().setWidth(400);
        table.getLayout().addRow().setHeight(300);
        document.setNodeRealizer(document.createNode(), table);
        Edge edge = document.createEdge(node(40, 40), node(300, 200));
        document.setSize(node(70, 95), 20, 20);
        document.setSize(node(305, 100), 15, 15);
        new PolylineEdgeRouter().start(document, null);
        // The table's box, which holds the corner, once hid the small node from the cut.
        Rectangle2D box = new Rectangle2D.Double(305, 100, 15, 15);
        List<Point2D> points = path(edge);
        for (int i = 1; i < points.size(); i++) {
            assertFalse(box.intersectsLine(points.get(i - 1).getX(), points.get(i - 1).getY(), points.get(i).getX(), points.get(i).getY()), points.toString());
        }
    }

    private Node node(double x, double y, double width, double height) {
        Node node = node(x, y);
        document.setSize(node, width, height);
        return node;
    }

    /**
     * Whether a segment of the path passes inside the box grown by the distance less 1e-6.
     */
    private boolean passesNear(List<Point2D> points, Rectangle2D box, double distance) {
        Rectangle2D near = new Rectangle2D.Double(box.getX() - distance + 1e-6, box.getY() - distance + 1e-6,
                box.getWidth() + 2 * distance - 2e-6, box.getHeight() + 2 * distance - 2e-6);
        for (int i = 1; i < points.size(); i++) {
            if (near.intersectsLine(points.get(i - 1).getX(), points.get(i - 1).getY(), points.get(i).getX(), points.get(i).getY())) {
                return true;
            }
        }
        return false;
    }

    @Test
    void routeThatTurnsBackKeepsTheNodeDistanceFromTheNodeBetween() {
        Edge edge = document.createEdge(node(30, 35, 40, 30), node(330, 35, 40, 30));
        node(170, 20, 60, 60);
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        // Once it could turn back only where a box's margin cuts a row: along the middle node's border.
        assertFalse(passesNear(path(edge), new Rectangle2D.Double(170, 20, 60, 60), 10), path(edge).toString());
    }

    @Test
    void gridKeepsAJogAcrossAThinRowOnTheGrid() {
        Edge edge = document.createEdge(node(0, 0, 40, 40), node(280, 300, 40, 40));
        // The row between the source's margin and the wall's, 50 to 55, holds no grid line.
        node(-50, 65, 100, 20);
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        feature.getAttributes().set("GRID_ENABLED", true);
        feature.getAttributes().set("GRID_SPACING", 20.0);
        feature.getAttributes().set("ENABLE_POLYLINE_ROUTING", false);
        feature.start(document, null);
        for (Point2D bend : document.getBends(edge)) {
            assertEquals(0, Math.IEEEremainder(bend.getX(), 20), 1e-6, document.getBends(edge).toString());
            assertEquals(0, Math.IEEEremainder(bend.getY(), 20), 1e-6, document.getBends(edge).toString());
        }
    }

    @Test
    void cutCornersKeepTheEdgeDistanceFromTheOtherRoutes() {
        Node c = node(30, 235, 40, 30);
        Node d = node(330, 305, 40, 30);
        Edge e = document.createEdge(c, d);
        Edge f = document.createEdge(c, d);
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        feature.getAttributes().set("PREFERRED_POLYLINE_SEGMENT_LENGTH", 30.0);
        feature.start(document, null);
        List<Point2D> p = path(e);
        List<Point2D> q = path(f);
        // The two routes cross once; their cut corners once ran 3.5 apart.
        for (int i = 1; i < p.size(); i++) {
            for (int j = 1; j < q.size(); j++) {
                Line2D s = new Line2D.Double(p.get(i - 1), p.get(i));
                Line2D t = new Line2D.Double(q.get(j - 1), q.get(j));
                double gap = Math.min(Math.min(s.ptSegDist(t.getP1()), s.ptSegDist(t.getP2())), Math.min(t.ptSegDist(s.getP1()), t.ptSegDist(s.getP2())));
                assertTrue(s.intersectsLine(t) || gap >= 10 - 1e-6, p + " " + q);
            }
        }
    }

    @Test
    void routeCrossesAnOpenGroupBetweenItsNodes() {
        a.table.hierarchy.HierarchyManager hierarchy = document.getHierarchy();
        Node group = hierarchy.createGroupNode(document);
        Node i = node(170, 40, 160, 30);
        Node j = node(230, 160, 40, 30);
        hierarchy.setParentNode(i, group);
        hierarchy.setParentNode(j, group);
        // Fits the group around its nodes.
        document.setLocation(j, 230, 160);
        Edge edge = document.createEdge(node(0, 110, 40, 30), node(460, 110, 40, 30));
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        List<Point2D> points = path(edge);
        // The group's box once counted as a node to go round; its nodes still do.
        assertTrue(points.stream().allMatch(point -> point.getY() > 70 && point.getY() < 160), points.toString());
        assertFalse(passesNear(points, new Rectangle2D.Double(170, 40, 160, 30), 10) || passesNear(points, new Rectangle2D.Double(230, 160, 40, 30), 10), points.toString());
    }
}
