/*
 * Runs BalloonLayouter on small hand-built graphs and checks the geometry it writes back: equal
 * leaf distances around a star, orthogonal routes for non-tree edges, a node outside the selection
 * left in place, and which label models the two labelling settings install. Each case configures
 * the layouter through its attribute map before calling start with a null second argument.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;
import app.table.PlainEdgeModel;
import app.table.PlainNodeModel;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BalloonLayouterTest {
    @Test
    void putsTheLeavesOfAStarAroundItsCentreAtOneDistance() {
        DocumentHandle document = new DocumentHandle();
        Node[] leaves = new Node[6];
        for (int i = 0; i < 6; i++) {
            leaves[i] = document.createNode();
        }
        Node center = document.createNode();
        // Every leaf is joined only to the centre, giving a star whose hub has degree six.
        for (Node leaf : leaves) {
            document.createEdge(center, leaf);
        }
        BalloonLayouter feature = new BalloonLayouter();
        feature.getAttributes().set("MINIMAL_EDGE_LENGTH", 80);
        feature.start(document, null);
        double first = distance(document, center, leaves[0]);
        // 80 is only a lower bound, so the remaining leaves are compared with this first distance,
        // within 1e-6, rather than with 80.
        assertTrue(first >= 80, "distance " + first);
        for (int i = 0; i < 6; i++) {
            assertEquals(first, distance(document, center, leaves[i]), 1e-6);
            // Starting j at i + 1 checks each of the 15 leaf pairs once for overlapping boxes.
            for (int j = i + 1; j < 6; j++) {
                assertFalse(box(document, leaves[i]).intersects(box(document, leaves[j])));
            }
        }
    }

    @Test
    void routesOnlyTheNonTreeEdgesOrthogonally() {
        DocumentHandle document = new DocumentHandle();
        Node root = document.createNode();
        Node a = document.createNode();
        Node b = document.createNode();
        Edge left = document.createEdge(root, a);
        Edge right = document.createEdge(root, b);
        // The assertions below expect root-a and root-b to be the tree edges and a-b to be the
        // only non-tree edge.
        Edge cross = document.createEdge(a, b);
        BalloonLayouter feature = new BalloonLayouter();
        feature.getAttributes().set("ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_ORTHOGONAL");
        feature.start(document, null);
        assertTrue(document.getBends(left).isEmpty() && document.getBends(right).isEmpty());
        List<Point2D> path = new ArrayList<>(document.getBends(cross));
        assertFalse(path.isEmpty());
        // Adding the source and target points lets the loop check the first and last segments too;
        // each step must keep x or y within 1e-6.
        path.add(0, document.getSourcePoint(cross));
        path.add(document.getTargetPoint(cross));
        for (int i = 1; i < path.size(); i++) {
            Point2D p = path.get(i - 1);
            Point2D q = path.get(i);
            assertTrue(Math.abs(p.getX() - q.getX()) < 1e-6 || Math.abs(p.getY() - q.getY()) < 1e-6, p + " " + q);
        }
    }

    @Test
    void bundlesANonTreeEdgeAlongTheTreeAndMovesOnlyTheSelection() {
        DocumentHandle document = new DocumentHandle();
        Node a = document.createNode();
        Node b = document.createNode();
        Node c = document.createNode();
        Node away = document.createNode();
        document.createEdge(a, b);
        document.createEdge(a, c);
        Edge cross = document.createEdge(b, c);
        // This edge ties the unselected node to the selection, so its staying at (500, 500) comes
        // from ACT_ON_SELECTION_ONLY rather than from being disconnected.
        document.createEdge(c, away);
        document.setLocation(away, 500, 500);
        for (Node node : new Node[] {a, b, c}) {
            document.setSelected(node, true);
        }
        BalloonLayouter feature = new BalloonLayouter();
        feature.getAttributes().set("ROUTING_STYLE_FOR_NON_TREE_EDGES", "ROUTE_BUNDLED");
        feature.getAttributes().set("ACT_ON_SELECTION_ONLY", true);
        feature.start(document, null);
        assertEquals(500, document.getX(away));
        assertEquals(500, document.getY(away));
        assertFalse(document.getBends(cross).isEmpty());
    }

    @Test
    void integratedEdgeLabelingReplacesEdgeLabelModelsAndRayLikeLabelingNodeLabelModels() {
        DocumentHandle document = new DocumentHandle();
        Node a = document.createNode();
        Edge edge = document.createEdge(a, document.createNode());
        document.setLabel(a, "a");
        document.setLabel(edge, "edge");
        BalloonLayouter feature = new BalloonLayouter();
        feature.start(document, null);
        assertTrue(document.getEdgeLabels(edge).get(0).getModel() instanceof PlainEdgeModel);
        assertNull(document.getNodeLabels(a).get(0).getModel());

        // Clearing the edge label model first lets the null check at the end show that the second
        // run, with integrated labelling off, sets none.
        document.getEdgeLabels(edge).get(0).setModel(null, null);
        feature.getAttributes().set("INTEGRATED_EDGE_LABELING", false);
        feature.getAttributes().set("NODE_LABELING_STYLE", "NODE_LABELING_STYLE_RAYLIKE_LEAVES");
        feature.start(document, null);
        assertTrue(document.getNodeLabels(a).get(0).getModel() instanceof PlainNodeModel);
        assertNull(document.getEdgeLabels(edge).get(0).getModel());
    }

    /**
     * Euclidean distance between the two node centres.
     */
    private static double distance(DocumentHandle document, Node a, Node b) {
        return Math.hypot(document.getCenterX(a) - document.getCenterX(b), document.getCenterY(a) - document.getCenterY(b));
    }

    /**
     * Node bounds from its top-left location and its size, used for the overlap check.
     */
    private static Rectangle2D box(DocumentHandle document, Node node) {
        return new Rectangle2D.Double(document.getX(node), document.getY(node), document.getWidth(node), document.getHeight(node));
    }
}
