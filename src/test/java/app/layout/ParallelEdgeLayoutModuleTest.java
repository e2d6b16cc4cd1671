/*
 * Checks ParallelEdgeLayoutModule on three edges between two nodes, the middle one reversed. The
 * edges become horizontal runs LINE_DISTANCE apart across the gap, and with JOINS_ENDS all of them
 * start and end at one port on each node.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParallelEdgeLayoutModuleTest {
    @Test
    void laysThreeEdgesParallelTheLineDistanceApart() {
        DocumentHandle document = new DocumentHandle();
        List<Edge> edges = threeEdges(document);
        ParallelEdgeLayoutModule feature = new ParallelEdgeLayoutModule();
        feature.getAttributes().set("LINE_DISTANCE", 8);
        feature.start(document, null);

        List<Double> lines = new ArrayList<>();
        for (Edge edge : edges) {
            List<Point2D> path = new ArrayList<>(document.getBends(edge));
            path.add(0, document.getSourcePoint(edge));
            path.add(document.getTargetPoint(edge));
            // Each edge runs straight across from the source's side to the target's side.
            Point2D from = path.get(edge == edges.get(0) ? 0 : 1);
            // The first edge is checked from port to port, the other two only between their first
            // and last bends.
            Point2D to = path.get(path.size() - (edge == edges.get(0) ? 1 : 2));
            assertEquals(from.getY(), to.getY(), 1e-9);
            // a's right side is at x 30 and b's left side at x 200, so 31 and 199 require each run
            // to span the gap to within one unit.
            assertTrue(Math.min(from.getX(), to.getX()) <= 31 && Math.max(from.getX(), to.getX()) >= 199);
            lines.add(from.getY());
        }
        lines.sort(null);
        // With LINE_DISTANCE 8 the three runs sit 8 apart around the middle line y 15.
        assertEquals(List.of(7.0, 15.0, 23.0), lines);
    }

    @Test
    void joinedEndsMeetAtBothNodes() {
        DocumentHandle document = new DocumentHandle();
        List<Edge> edges = threeEdges(document);
        ParallelEdgeLayoutModule feature = new ParallelEdgeLayoutModule();
        feature.getAttributes().set("LINE_DISTANCE", 8);
        feature.getAttributes().set("JOINS_ENDS", true);
        feature.start(document, null);

        for (Edge edge : edges) {
            // id 0 marks node a, the first one created, so forward edges run from (30, 15) to
            // (200, 15) and the reversed one the other way.
            boolean forward = edge.source().id() == 0;
            assertTrue(document.getSourcePoint(edge).distance(forward ? 30 : 200, 15) < 1e-6);
            assertTrue(document.getTargetPoint(edge).distance(forward ? 200 : 30, 15) < 1e-6);
        }
        // The reversed edge's second bend sits on the line y 23.
        assertEquals(23, document.getBends(edges.get(1)).get(1).getY(), 1e-9);
    }

    /**
     * Two nodes side by side, joined by three edges; the middle one runs the other way.
     */
    private static List<Edge> threeEdges(DocumentHandle document) {
        Node a = document.createNode();
        Node b = document.createNode();
        document.setLocation(b, 200, 0);
        return List.of(document.createEdge(a, b), document.createEdge(b, a), document.createEdge(a, b));
    }
}
