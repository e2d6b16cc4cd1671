/*
 * Checks OrganicEdgeRouter in two cases. An edge whose straight line crosses a node gets bends
 * that keep every segment the minimal node distance from that node, while an edge clear of nodes
 * keeps its bend. A selection-only run without bends clears the bends of the edge between the two
 * selected nodes and leaves the edge with one unselected end as it was.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class OrganicEdgeRouterTest {
    @Test
    void routesAnEdgeThroughANodeAroundItAndKeepsTheBendsOfAClearEdge() {
        DocumentHandle document = new DocumentHandle();
        Node a = document.createNode();
        Node b = document.createNode();
        Node middle = document.createNode();
        document.setLocation(b, 200, 0);
        document.setLocation(middle, 100, 5);
        Edge through = document.createEdge(a, b);
        Node c = document.createNode();
        Node d = document.createNode();
        document.setLocation(c, 0, 300);
        document.setLocation(d, 200, 300);
        Edge clear = document.createEdge(c, d);
        List<Point2D> bend = List.of(new Point2D.Double(115, 360));
        document.setBends(clear, bend);
        OrganicEdgeRouter feature = new OrganicEdgeRouter();
        feature.getAttributes().set("MINIMAL_NODE_DISTANCE", 20);
        feature.start(document, null);

        assertFalse(document.getBends(through).isEmpty());
        // The middle node's box, 30x30 from (100, 5), lies across the straight line between the
        // centres of a and b at y 15.
        Rectangle2D box = new Rectangle2D.Double(100, 5, 30, 30);
        List<Point2D> path = new ArrayList<>(document.getBends(through));
        path.add(0, document.getSourcePoint(through));
        path.add(document.getTargetPoint(through));
        for (int i = 1; i < path.size(); i++) {
            Line2D segment = new Line2D.Double(path.get(i - 1), path.get(i));
            assertFalse(segment.intersects(box));
            // For a segment that misses the box, the least gap is at a segment end or at a box
            // corner, so these six distances give it exactly.
            double gap = Math.min(Math.min(distance(box, segment.getP1()), distance(box, segment.getP2())),
                Math.min(Math.min(segment.ptSegDist(100, 5), segment.ptSegDist(130, 5)), Math.min(segment.ptSegDist(100, 35), segment.ptSegDist(130, 35))));
            assertTrue(gap >= 20 - 1e-6, "gap " + gap);
        }
        // The clear edge runs between c and d far from the middle node, so its bend (115, 360)
        // must come back unchanged.
        assertEquals(bend, document.getBends(clear));
    }

    @Test
    void withoutBendsASelectionOnlyRunLeavesTheUnselectedEdgesAlone() {
        DocumentHandle document = new DocumentHandle();
        Node s = document.createNode();
        Node t = document.createNode();
        Node u = document.createNode();
        Node o = document.createNode();
        document.setLocation(t, 300, 0);
        document.setLocation(u, 0, 200);
        document.setLocation(o, 150, 0);
        Edge selected = document.createEdge(s, t);
        // u stays unselected, so this edge has only one selected end and must keep its bend.
        Edge unselected = document.createEdge(u, t);
        List<Point2D> bend = List.of(new Point2D.Double(165, 15));
        document.setBends(selected, bend);
        document.setBends(unselected, bend);
        document.setSelected(s, true);
        document.setSelected(t, true);
        OrganicEdgeRouter feature = new OrganicEdgeRouter();
        feature.getAttributes().set("SELECTION_ONLY", true);
        feature.getAttributes().set("USE_BENDS", false);
        feature.start(document, null);

        assertTrue(document.getBends(selected).isEmpty());
        assertEquals(bend, document.getBends(unselected));
    }

    /**
     * Distance from a point to the box, zero inside it; e.g. (90, 40) to the box at (100, 5) sized
     * 30x30 is hypot(10, 5), about 11.2.
     */
    private static double distance(Rectangle2D box, Point2D p) {
        return Math.hypot(Math.max(Math.max(box.getMinX() - p.getX(), p.getX() - box.getMaxX()), 0),
            Math.max(Math.max(box.getMinY() - p.getY(), p.getY() - box.getMaxY()), 0));
    }
}
