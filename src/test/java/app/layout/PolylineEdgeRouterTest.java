/*
 * Tests the edge router on small graphs, built node by node or read from GML. Each test places
 * nodes, sets attributes on a new PolylineEdgeRouter and runs start on a document. It then walks
 * the resulting route as source point, bends and target point and checks its shape and its
 * distances to nodes and to other routes. Distance checks grow a box by the required distance less
 * 1e-6, so a route lying exactly at that distance passes. The GML cases go through routed, which
 * writes a file, reads it back, can add port constraints and then routes in one of three modes.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import a.f.a.C;
import app.engine.PortConstraint;
import app.engine.PortConstraintKeys;
import app.graph.Edge;
import app.graph.Node;
import app.io.GmlInput;
import app.table.DocumentHandle;
import app.util.MapFactory;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PolylineEdgeRouterTest {
    /**
     * Shared by node, path and route. JUnit creates a new test instance for each test method, so
     * every test starts with an empty document.
     */
    private final DocumentHandle document = new DocumentHandle();

    /**
     * Places a node with its top-left corner at (x, y) and leaves its size at the document's
     * default, which the tests take to be 30 by 30.
     */
    private Node node(double x, double y) {
        Node node = document.createNode();
        document.setLocation(node, x, y);
        return node;
    }

    private List<Point2D> path(Edge edge) {
        return path(document, edge);
    }

    /**
     * Lists the route as source point, bends and target point, so each pair of neighbouring points
     * is one segment. An edge without bends gives two points.
     */
    private static List<Point2D> path(DocumentHandle graph, Edge edge) {
        List<Point2D> points = new ArrayList<>();
        points.add(graph.getSourcePoint(edge));
        points.addAll(graph.getBends(edge));
        points.add(graph.getTargetPoint(edge));
        return points;
    }

    /**
     * Routes the shared document with the given scope and monotonic restriction names and with
     * polyline routing off, the setting under which the tests expect only horizontal and vertical
     * segments.
     */
    private PolylineEdgeRouter route(String scope, String monotonic) {
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        feature.getAttributes().set("SCOPE", scope);
        feature.getAttributes().set("MONOTONIC_RESTRICTION", monotonic);
        feature.getAttributes().set("ENABLE_POLYLINE_ROUTING", false);
        // Routing works in place: callers read the new bends back from the document afterwards.
        feature.start(document, null);
        return feature;
    }

    @Test
    void routesAroundTheMiddleNodeOrthogonallyAtTheMinimalDistance() {
        // All three nodes lie on one row, so a straight route from a to c would pass through
        // middle at x 100 to 130.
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
        // The box the test takes for the middle node: 30 by 30 at (100, 0).
        Rectangle2D box = new Rectangle2D.Double(100, 0, 30, 30);
        // That box grown by the node distance 10 on each side, less 1e-6, so x runs from 90.000001
        // to 139.999999 and a segment exactly 10 away still passes.
        Rectangle2D near = new Rectangle2D.Double(100 - 10 + 1e-6, -10 + 1e-6, 50 - 2e-6, 50 - 2e-6);
        // More than two points means the route has at least one bend and did not stay straight
        // through the middle node.
        assertTrue(points.size() > 2, points.toString());
        for (int i = 1; i < points.size(); i++) {
            Point2D p = points.get(i - 1);
            Point2D q = points.get(i);
            // Equal x makes the segment vertical and equal y makes it horizontal.
            assertTrue(p.getX() == q.getX() || p.getY() == q.getY(), points.toString());
            assertFalse(near.intersectsLine(p.getX(), p.getY(), q.getX(), q.getY()), points.toString());
        }
        // The first bend must also lie outside the middle node's own box.
        assertFalse(box.contains(points.get(1)));
    }

    @Test
    void selectedEdgesScopeKeepsAnUnselectedEdge() {
        Node a = node(0, 0);
        node(100, 0);
        Node c = node(200, 0);
        Edge selected = document.createEdge(a, c);
        Edge other = document.createEdge(c, a);
        // The unselected edge runs back from c to a over two hand-set bends at y 300; these bends
        // must come through routing unchanged.
        document.setBends(other, List.of(new Point2D.Double(215, 300), new Point2D.Double(15, 300)));
        // Under SCOPE_SELECTED_EDGES only this edge is routed, and it must gain bends to get round
        // the middle node.
        document.setSelected(selected, true);
        route("SCOPE_SELECTED_EDGES", "MONOTONIC_NONE");
        assertEquals(List.of(new Point2D.Double(215, 300), new Point2D.Double(15, 300)), document.getBends(other));
        assertFalse(document.getBends(selected).isEmpty());
        // The router must not leave a selected-edges data provider registered on the document
        // after it finishes.
        assertEquals(null, document.getDataProvider(app.routing.GraphKeys.SELECTED_EDGES_KEY));
    }

    @Test
    void horizontalMonotonicStyleKeepsXMonotone() {
        // The source sits in a box open to the west, so the way around it would first lead west.
        Node a = node(100, 100);
        Node b = node(300, 100);
        // The three thin nodes frame the source: one from x 80 to 200 at y 60 to 70 above it, one
        // at y 160 to 170 below it, and one from x 190 to 200 spanning y 60 to 170 to its east.
        document.setSize(node(80, 60), 120, 10);
        document.setSize(node(80, 160), 120, 10);
        document.setSize(node(190, 60), 10, 110);
        Edge edge = document.createEdge(a, b);
        route("SCOPE_ALL_EDGES", "MONOTONIC_HORIZONTAL");
        List<Point2D> points = path(edge);
        // Each point's x must be at least the previous point's x, so no segment leads west.
        // Vertical segments, with equal x, pass.
        for (int i = 1; i < points.size(); i++) {
            assertTrue(points.get(i).getX() >= points.get(i - 1).getX(), points.toString());
        }
    }

    @Test
    void southSourceConstraintLeavesDownward() {
        Node a = node(0, 0);
        Node b = node(200, 0);
        Edge edge = document.createEdge(a, b);
        // Registers a map wrapping a new HashMap under the source port constraint key. The next
        // line then stores this edge's constraint in it through a DataMap cast.
        document.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, MapFactory.wrap(new HashMap<>()));
        ((app.graph.DataMap) document.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY)).set(edge, PortConstraint.create((byte) 2, false));
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        List<Point2D> points = path(edge);
        // Source point and first bend share x, so the first segment is vertical.
        assertEquals(points.get(0).getX(), points.get(1).getX());
        // The first bend must lie below y 30, so the edge heads downward before it turns towards
        // b.
        assertTrue(points.get(1).getY() > 30, points.toString());
    }

    /**
     * Four edges from a top row down through one gap of a wall to a bottom row; returns them.
     */
    private List<Edge> throughGap() {
        // The left wall runs from x -100 to 180 and the right wall from x 240 to 540, both at y
        // 200 to 230. This leaves a 60-wide gap from x 180 to 240.
        document.setSize(node(-100, 200), 280, 30);
        document.setSize(node(240, 200), 300, 30);
        List<Edge> edges = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Sources sit at x -15, 35, 85 and 135 on y -15, and targets at x 285, 335, 385 and
            // 435 on y 385, so every edge must cross the wall row through the gap.
            edges.add(document.createEdge(node(i * 50 - 15, -15), node(285 + i * 50, 385)));
        }
        return edges;
    }

    @Test
    void edgesThroughOneGapTakeDistinctTracksAtTheEdgeDistance() {
        // Collects the x of every vertical segment that crosses y 215, the middle of the wall row.
        List<Double> tracks = new ArrayList<>();
        List<Edge> edges = throughGap();
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        for (Edge edge : edges) {
            List<Point2D> points = path(edge);
            for (int i = 1; i < points.size(); i++) {
                // A vertical segment spans y 215 when one of its ends lies above that line and the
                // other below it.
                if (points.get(i).getX() == points.get(i - 1).getX() && Math.min(points.get(i).getY(), points.get(i - 1).getY()) < 215
                        && Math.max(points.get(i).getY(), points.get(i - 1).getY()) > 215) {
                    tracks.add(points.get(i).getX());
                }
            }
        }
        tracks.sort(null);
        // Four crossings in all means exactly one track per edge.
        assertEquals(4, tracks.size(), tracks.toString());
        for (int i = 1; i < 4; i++) {
            // Once sorted, neighbouring tracks must lie at least the edge distance 10 apart, less
            // 1e-6.
            assertTrue(tracks.get(i) - tracks.get(i - 1) >= 10 - 1e-6, tracks.toString());
        }
        // Every track must stay inside the gap shrunk by the node distance on each side: from 180
        // + 10 = 190 to 240 - 10 = 230.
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
                // setFrameFromDiagonal gives each segment's bounding box, which has width 0 for a
                // vertical segment and height 0 for a horizontal one.
                Rectangle2D s = new Rectangle2D.Double();
                s.setFrameFromDiagonal(p.get(i - 1), p.get(i));
                Rectangle2D t = new Rectangle2D.Double();
                t.setFrameFromDiagonal(q.get(j - 1), q.get(j));
                // For two vertical segments, the intersection has positive height only where their
                // y ranges overlap. Segments that merely touch at their ends give 0 and are not
                // checked; horizontal segments work the same way with width.
                Rectangle2D both = s.createIntersection(t);
                boolean vertical = s.getWidth() == 0 && t.getWidth() == 0 && both.getHeight() > 0;
                boolean horizontal = s.getHeight() == 0 && t.getHeight() == 0 && both.getWidth() > 0;
                // Overlapping parallel segments must lie at least 10 apart, less 1e-6. Because &&
                // binds tighter than ||, each side of the || handles one orientation.
                assertFalse(vertical && Math.abs(s.getX() - t.getX()) < 10 - 1e-6 || horizontal && Math.abs(s.getY() - t.getY()) < 10 - 1e-6, p + " " + q);
            }
        }
    }

    /**
     * The bends of a random graph routed where it is moved by the offset, moved back.
     */
    private static List<Point2D> routedMovedBy(double offset) {
        DocumentHandle graph = new DocumentHandle();
        // The seed is constant and node places and edge ends are drawn in the same order, so both
        // calls build the same graph.
        java.util.Random random = new java.util.Random(26);
        List<Node> nodes = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            nodes.add(graph.createNode());
            // Locations fall on a 70 grid from 0 to 490, shifted by offset on both axes.
            graph.setLocation(nodes.get(i), random.nextInt(8) * 70 + offset, random.nextInt(8) * 70 + offset);
        }
        for (int i = 0; i < 16; i++) {
            Node a = nodes.get(random.nextInt(12));
            Node b = nodes.get(random.nextInt(12));
            // Self-loops are skipped, so the graph can have fewer than 16 edges.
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
                // Moving each bend back by offset and rounding it lets routes that differ only by
                // the shift compare equal despite floating-point error.
                bends.add(new Point2D.Double(Math.round(bend.getX() - offset), Math.round(bend.getY() - offset)));
            }
        }
        return bends;
    }

    @Test
    void runsAtOneCoordinateAreOrderedAlikeWhereverTheGraphLies() {
        // The same graph placed at 0 and at -3000 must give the same bends in the same edge order,
        // so the router's choices must not depend on absolute position.
        assertEquals(routedMovedBy(0), routedMovedBy(-3000));
    }

    @Test
    void gridPutsEveryBendOnTheGrid() {
        // Uses the same two walls and four edges as the gap test.
        List<Edge> edges = throughGap();
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        // The grid is on with its spacing left at the default. The checks below take that spacing
        // to be 10.
        feature.getAttributes().set("GRID_ENABLED", true);
        feature.getAttributes().set("ENABLE_POLYLINE_ROUTING", false);
        feature.start(document, null);
        for (Edge edge : edges) {
            for (Point2D bend : document.getBends(edge)) {
                // IEEEremainder returns a value between -5 and 5 here, so 29.9999999 gives about
                // -1e-7 and passes, where % would give nearly 10.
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
        // The route's single corner (15, 415) is replaced by a diagonal. It runs from 30 before
        // the corner on the vertical leg, (15, 385), to 30 after it on the horizontal leg, (45,
        // 415).
        assertEquals(List.of(new Point2D.Double(15, 385), new Point2D.Double(45, 415)), document.getBends(edge));
    }

    @Test
    void routeGoesAroundANodeLabelWhenNodeLabelsAreConsidered() {
        // The node itself is only 20 by 20, spanning x 130 to 150, while its label's box is wider
        // than the node.
        Node labelled = node(130, 40);
        document.setSize(labelled, 20, 20);
        document.setLabel(labelled, "a rather long label");
        // Source and target share x 90, with the labelled node between them in y.
        Edge edge = document.createEdge(node(90, -100), node(90, 200));
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        // Label boxes count as obstacles only while this attribute is on.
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
        // table gets a column 300 wide, a column 40 wide and one row 400 high, and then becomes
        // the realizer of a new node.
        table.getLayout().addColumn().setWidth(300);
        table.getLayout().addColumn().setWidth(40);
        table.getLayout().addRow().setHeight(400);
        document.setNodeRealizer(document.createNode(), table);
        Node wall = node(20, 150);
        // The wall spans x 20 to 295 and y 150 to 200, between the source at y 50 and the target
        // at y 320.
        document.setSize(wall, 275, 50);
        Edge edge = document.createEdge(node(200, 50), node(200, 320));
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        // Round the wall's right end is shorter, but it leaves the lane x < 300 and comes back.
        for (Point2D point : path(edge)) {
            assertTrue(point.getX() < 300, path(edge).toString());
        }
        // The 5 px between the wall and the lane border leave no room for the node distance.
        assertFalse(passesNear(path(edge), new Rectangle2D.Double(20, 150, 275, 50), 10), path(edge).toString());
    }

    @Test
    void cornerCutInsideATableNodeKeepsOffTheNodeInTheCorner() {
        C table = new C();
        // A single cell, 400 by 300, holds every node of the test.
        table.getLayout().addColumn().setWidth(400);
        table.getLayout().addRow().setHeight(300);
        document.setNodeRealizer(document.createNode(), table);
        Edge edge = document.createEdge(node(40, 40), node(300, 200));
        document.setSize(node(70, 95), 20, 20);
        document.setSize(node(305, 100), 15, 15);
        // Default attributes leave polyline routing on, so corners may be cut by diagonals.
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
        // Grows the box by distance on each side, less 1e-6. For box (170, 20, 60, 60) and
        // distance 10, x runs from 160.000001 to 239.999999, so a segment exactly 10 away is not
        // near.
        Rectangle2D near = new Rectangle2D.Double(box.getX() - distance + 1e-6, box.getY() - distance + 1e-6,
                box.getWidth() + 2 * distance - 2e-6, box.getHeight() + 2 * distance - 2e-6);
        for (int i = 1; i < points.size(); i++) {
            // intersectsLine also counts a segment that lies wholly inside the rectangle.
            if (near.intersectsLine(points.get(i - 1).getX(), points.get(i - 1).getY(), points.get(i).getX(), points.get(i).getY())) {
                return true;
            }
        }
        return false;
    }

    @Test
    void routeThatTurnsBackKeepsTheNodeDistanceFromTheNodeBetween() {
        Edge edge = document.createEdge(node(30, 35, 40, 30), node(330, 35, 40, 30));
        // Source and target both span y 35 to 65, at x 30 to 70 and x 330 to 370. This node, at x
        // 170 to 230 and y 20 to 80, blocks the straight line between them.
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
        // With spacing 20, the grid lines nearest the 50-to-55 row are y 40 and y 60.
        feature.getAttributes().set("GRID_SPACING", 20.0);
        feature.getAttributes().set("ENABLE_POLYLINE_ROUTING", false);
        feature.start(document, null);
        for (Point2D bend : document.getBends(edge)) {
            // Every bend must be a multiple of 20 within 1e-6 on both axes.
            assertEquals(0, Math.IEEEremainder(bend.getX(), 20), 1e-6, document.getBends(edge).toString());
            assertEquals(0, Math.IEEEremainder(bend.getY(), 20), 1e-6, document.getBends(edge).toString());
        }
    }

    @Test
    void cutCornersKeepTheEdgeDistanceFromTheOtherRoutes() {
        Node c = node(30, 235, 40, 30);
        Node d = node(330, 305, 40, 30);
        // Both edges share both ends, so their routes run side by side from c to d.
        Edge e = document.createEdge(c, d);
        Edge f = document.createEdge(c, d);
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        // Polyline routing stays on, with corners cut 30 along each leg as in the single-corner
        // test.
        feature.getAttributes().set("PREFERRED_POLYLINE_SEGMENT_LENGTH", 30.0);
        feature.start(document, null);
        List<Point2D> p = path(e);
        List<Point2D> q = path(f);
        // The two routes cross once; their cut corners once ran 3.5 apart.
        for (int i = 1; i < p.size(); i++) {
            for (int j = 1; j < q.size(); j++) {
                Line2D s = new Line2D.Double(p.get(i - 1), p.get(i));
                Line2D t = new Line2D.Double(q.get(j - 1), q.get(j));
                // For two segments that do not cross, the shortest distance between them is the
                // least of their four endpoint-to-segment distances, which is what this computes.
                double gap = Math.min(Math.min(s.ptSegDist(t.getP1()), s.ptSegDist(t.getP2())), Math.min(t.ptSegDist(s.getP1()), t.ptSegDist(s.getP2())));
                // Crossing segments are allowed. All other pairs must keep the edge distance 10,
                // less 1e-6.
                assertTrue(s.intersectsLine(t) || gap >= 10 - 1e-6, p + " " + q);
            }
        }
    }

    @Test
    void routeCrossesAnOpenGroupBetweenItsNodes() {
        // The document's hierarchy creates a group node, and i and j are then made its children.
        a.table.hierarchy.HierarchyManager hierarchy = document.getHierarchy();
        Node group = hierarchy.createGroupNode(document);
        // i spans x 170 to 330 and y 40 to 70; j spans x 230 to 270 and y 160 to 190.
        Node i = node(170, 40, 160, 30);
        Node j = node(230, 160, 40, 30);
        hierarchy.setParentNode(i, group);
        hierarchy.setParentNode(j, group);
        // Fits the group around its nodes.
        document.setLocation(j, 230, 160);
        // Source and target span y 110 to 140 on the left and right of the group, so the direct
        // route passes between i and j.
        Edge edge = document.createEdge(node(0, 110, 40, 30), node(460, 110, 40, 30));
        route("SCOPE_ALL_EDGES", "MONOTONIC_NONE");
        List<Point2D> points = path(edge);
        // The group's box once counted as a node to go round; its nodes still do.
        assertTrue(points.stream().allMatch(point -> point.getY() > 70 && point.getY() < 160), points.toString());
        // The route must also keep the node distance 10 from both children.
        assertFalse(passesNear(points, new Rectangle2D.Double(170, 40, 160, 30), 10) || passesNear(points, new Rectangle2D.Double(230, 160, 40, 30), 10), points.toString());
    }

    /**
     * Node 2 is centred at (200, 50) and is 60 by 60, so it spans x 170 to 230 and y 20 to 80.
     */
    private static final String M = "node [ id 2 graphics [ x 200 y 50 w 60 h 60 ] ] ";
    /**
     * Node 6 is 40 by 30 and centred at (500, 50), node 7 is centred at (700, 150), and one edge
     * joins 6 to 7.
     */
    private static final String P1_P2 = "node [ id 6 graphics [ x 500 y 50 w 40 h 30 ] ] node [ id 7 graphics [ x 700 y 150 w 40 h 30 ] ] edge [ source 6 target 7 ] ";
    /**
     * Adds M to P1_P2. M lies well left of node 6, which begins at x 480, and the last check of
     * the GML test relies on this.
     */
    private static final String DETOUR = "graph [ " + M + P1_P2 + "]";

    /**
     * Graphs of nodes at least 35 apart (GML: a node's x and y are its centre): three of eight and
     * nine nodes, one where two routes come to one line beside a node's margin and two edges join
     * two nodes face to face, one with a second route to P2 and DETOUR.
     */
    private static final List<String> GRAPHS = List.of(
            "graph [ node [ id 0 graphics [ x 505 y 35 w 30 h 30 ] ] node [ id 1 graphics [ x 355 y 240 w 30 h 40 ] ]"
                    + " node [ id 2 graphics [ x 460 y 235 w 60 h 40 ] ] node [ id 3 graphics [ x 495 y 365 w 30 h 30 ] ]"
                    + " node [ id 4 graphics [ x 15 y 315 w 60 h 30 ] ] node [ id 5 graphics [ x 580 y 320 w 60 h 30 ] ]"
                    + " node [ id 6 graphics [ x 435 y 80 w 30 h 40 ] ] node [ id 7 graphics [ x 275 y 375 w 30 h 40 ] ]"
                    + " node [ id 8 graphics [ x 55 y 195 w 40 h 30 ] ] edge [ source 0 target 5 ] edge [ source 1 target 5 ]"
                    + " edge [ source 2 target 1 ] edge [ source 3 target 0 ] edge [ source 3 target 2 ] edge [ source 6 target 0 ]"
                    + " edge [ source 6 target 2 ] edge [ source 6 target 5 ] edge [ source 8 target 3 ] edge [ source 8 target 7 ] ]",
            "graph [ node [ id 0 graphics [ x 155 y 375 w 60 h 30 ] ] node [ id 1 graphics [ x 385 y 5 w 40 h 40 ] ]"
                    + " node [ id 2 graphics [ x 355 y 145 w 30 h 40 ] ] node [ id 3 graphics [ x 345 y 355 w 40 h 40 ] ]"
                    + " node [ id 4 graphics [ x 555 y 335 w 40 h 30 ] ] node [ id 5 graphics [ x 195 y 15 w 40 h 40 ] ]"
                    + " node [ id 6 graphics [ x 385 y 245 w 60 h 40 ] ] node [ id 7 graphics [ x 255 y 365 w 40 h 30 ] ]"
                    + " edge [ source 0 target 1 ] edge [ source 4 target 3 ] edge [ source 4 target 5 ] edge [ source 5 target 0 ]"
                    + " edge [ source 5 target 4 ] edge [ source 6 target 4 ] edge [ source 6 target 7 ] edge [ source 7 target 1 ] ]",
            "graph [ node [ id 0 graphics [ x 230 y 160 w 30 h 40 ] ] node [ id 1 graphics [ x 110 y 420 w 40 h 40 ] ]"
                    + " node [ id 2 graphics [ x 500 y 435 w 40 h 40 ] ] node [ id 3 graphics [ x 110 y 75 w 40 h 40 ] ]"
                    + " node [ id 4 graphics [ x 520 y 240 w 60 h 30 ] ] node [ id 5 graphics [ x 10 y 300 w 30 h 30 ] ]"
                    + " node [ id 6 graphics [ x 435 y 170 w 60 h 30 ] ] node [ id 7 graphics [ x 590 y 60 w 40 h 40 ] ]"
                    + " node [ id 8 graphics [ x 145 y 160 w 40 h 30 ] ] edge [ source 0 target 3 ] edge [ source 1 target 7 ]"
                    + " edge [ source 2 target 6 ] edge [ source 2 target 8 ] edge [ source 3 target 4 ] edge [ source 4 target 2 ]"
                    + " edge [ source 4 target 8 ] edge [ source 5 target 2 ] edge [ source 6 target 0 ] edge [ source 7 target 1 ] ]",
            "graph [ node [ id 0 graphics [ x 445 y 35 w 60 h 30 ] ] node [ id 1 graphics [ x 550 y 195 w 40 h 30 ] ]"
                    + " node [ id 2 graphics [ x 360 y 230 w 60 h 30 ] ] node [ id 3 graphics [ x 275 y 385 w 30 h 30 ] ]"
                    + " node [ id 4 graphics [ x 365 y 405 w 40 h 30 ] ] node [ id 5 graphics [ x 100 y 600 w 40 h 40 ] ]"
                    + " node [ id 6 graphics [ x 300 y 600 w 40 h 40 ] ] edge [ source 1 target 0 ] edge [ source 4 target 3 ]"
                    + " edge [ source 2 target 1 ] edge [ source 0 target 3 ] edge [ source 1 target 3 ] edge [ source 5 target 6 ]"
                    + " edge [ source 6 target 5 ] ]",
            "graph [ node [ id 1 graphics [ x 50 y 50 w 40 h 30 ] ] " + M + P1_P2 + "edge [ source 1 target 7 ] ]",
            DETOUR);

    /**
     * Reads the GML as File > Open… does and routes it as the window runs the router: in mode 0
     * with polyline routing off, in mode 1 with it on, in mode 2 on the grid 20 with it off. With
     * ports the edges first leave north and enter east, as Tools > PORT_CONSTRAINTS entered by
     * hand gives.
     */
    private static DocumentHandle routed(Path dir, String gml, int mode, boolean ports) throws Exception {
        DocumentHandle graph = new DocumentHandle();
        GmlInput input = new GmlInput();
        // Writes the GML to graph.gml in dir, replacing any earlier content, and points the reader
        // at that file's URL. Every call reuses the same name, which works because each read
        // finishes before the next write.
        input.setUrl(Files.writeString(dir.resolve("graph.gml"), gml).toUri().toURL());
        // Reading fills graph with the GML's nodes and edges.
        input.start(graph, null);
        if (ports) {
            // Port constraints are set before routing so that the router sees them.
            PortConstraintsLayouter tool = new PortConstraintsLayouter();
            tool.getAttributes().set("CONFIGURATION_METHOD", "ENTER_MANUALLY");
            tool.getAttributes().set("SIDE_AT_SOURCE", "NORTH");
            tool.getAttributes().set("SIDE_AT_TARGET", "EAST");
            tool.start(graph, null);
        }
        PolylineEdgeRouter feature = new PolylineEdgeRouter();
        // Only mode 1 turns polyline routing on and only mode 2 turns the grid on. The spacing 20
        // is set in every mode but matters only with the grid.
        feature.getAttributes().set("ENABLE_POLYLINE_ROUTING", mode == 1);
        feature.getAttributes().set("GRID_ENABLED", mode == 2);
        feature.getAttributes().set("GRID_SPACING", 20.0);
        feature.start(graph, null);
        return graph;
    }

    /**
     * Returns the node's box grown by by on every side; a negative value shrinks it. A point
     * inside the box grown by 1e-6 but outside the one shrunk by 1e-6 lies on the border within
     * 1e-6.
     */
    private static Rectangle2D grown(DocumentHandle graph, Node node, double by) {
        return new Rectangle2D.Double(graph.getX(node) - by, graph.getY(node) - by, graph.getWidth(node) + 2 * by, graph.getHeight(node) + 2 * by);
    }

    @Test
    void routesLeaveAndEnterTheirNodesStraightAndKeepOffOtherNodesAndEachOther(@TempDir Path dir) throws Exception {
        for (String gml : GRAPHS) {
            for (int mode = 0; mode < 3; mode++) {
                // Port constraints apply only to DETOUR. == compares references, and it matches
                // because GRAPHS holds that same DETOUR string.
                DocumentHandle graph = routed(dir, gml, mode, gml == DETOUR);
                List<Line2D> runs = new ArrayList<>();
                List<Edge> owners = new ArrayList<>();
                for (Edge edge : graph.edgeList()) {
                    List<Point2D> points = new ArrayList<>();
                    for (Point2D point : path(graph, edge)) {
                        // Drops any point equal to the one before it, so no zero-length run is
                        // checked and points.get(1) differs from the source port.
                        if (points.isEmpty() || !point.equals(points.get(points.size() - 1))) {
                            points.add(point);
                        }
                    }
                    String route = mode + " " + points;
                    // It starts and ends on its own nodes' borders and leaves and enters them straight.
                    for (Node end : List.of(edge.source(), edge.target())) {
                        // The source port is the first point and the target port the last; next is
                        // the point beside the port on the route.
                        Point2D port = points.get(end == edge.source() ? 0 : points.size() - 1);
                        Point2D next = points.get(end == edge.source() ? 1 : points.size() - 2);
                        // The port must lie on the node's border.
                        assertTrue(grown(graph, end, 1e-6).contains(port) && !grown(graph, end, -1e-6).contains(port), route);
                        // The first segment's midpoint must lie outside the node, so the route
                        // leaves outward, neither along the border nor into the node.
                        assertFalse(grown(graph, end, 1e-6).contains((port.getX() + next.getX()) / 2, (port.getY() + next.getY()) / 2), route);
                    }
                    for (int i = 1; i < points.size(); i++) {
                        Line2D run = new Line2D.Double(points.get(i - 1), points.get(i));
                        runs.add(run);
                        owners.add(edge);
                        // It crosses no node box, has no bend inside one and runs along no side.
                        for (Node node : graph.nodeList()) {
                            // createIntersection gives a negative width or height when the run
                            // misses the grown box, so the check below needs both to be
                            // non-negative.
                            Rectangle2D on = run.getBounds2D().createIntersection(grown(graph, node, 1e-6));
                            // The run may not cut into the shrunk box, and its overlap with the
                            // grown box may be at most a point. A run ending at its own node
                            // overlaps by about 1e-6, below the 1e-3 limit, while a run along a
                            // side overlaps by its length.
                            assertFalse(grown(graph, node, -1e-6).intersectsLine(run)
                                    || on.getWidth() >= 0 && on.getHeight() >= 0 && on.getWidth() + on.getHeight() > 1e-3, route);
                        }
                    }
                }
                // Off the grid, overlapping parallel runs of two edges keep the edge to edge distance.
                for (int i = 0; i < runs.size() && mode < 2; i++) {
                    for (int j = 0; j < runs.size(); j++) {
                        Rectangle2D a = runs.get(i).getBounds2D();
                        Rectangle2D b = runs.get(j).getBounds2D();
                        Rectangle2D both = a.createIntersection(b);
                        // Two runs count as parallel when both are vertical with more than 1e-6 of
                        // y overlap, or both horizontal with more than 1e-6 of x overlap.
                        boolean parallel = a.getWidth() == 0 && b.getWidth() == 0 && both.getHeight() > 1e-6
                                || a.getHeight() == 0 && b.getHeight() == 0 && both.getWidth() > 1e-6;
                        // Vertical runs are compared by x and all others by y.
                        double gap = a.getWidth() == 0 ? Math.abs(a.getX() - b.getX()) : Math.abs(a.getY() - b.getY());
                        // Runs of the same edge are not checked against each other, which also
                        // skips a run paired with itself.
                        assertFalse(owners.get(i) != owners.get(j) && parallel && gap < 10 - 1e-6, mode + " " + a + " " + b);
                    }
                }
            }
        }
        // On the grid, a node far from the route of DETOUR leaves it as it is without that node.
        DocumentHandle alone = routed(dir, "graph [ " + P1_P2 + "]", 2, true);
        DocumentHandle detour = routed(dir, DETOUR, 2, true);
        // Each graph has a single edge, 6 to 7, so their bend lists compare directly.
        assertEquals(alone.getBends(alone.edgeList().get(0)), detour.getBends(detour.edgeList().get(0)));
    }
}
