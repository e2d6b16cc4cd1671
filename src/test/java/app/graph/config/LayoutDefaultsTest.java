package app.graph.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.engine.BundleDescriptor;
import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

class LayoutDefaultsTest {
    @Test
    void putsTheLeavesOfAStarAroundItsCentreAtOneDistance() {
        DocumentHandle document = new DocumentHandle();
        Node[] leaves = new Node[6];
        for (int i = 0; i < 6; i++) {
            leaves[i] = document.createNode();
        }
        Node center = document.createNode();
        for (Node leaf : leaves) {
            document.createEdge(center, leaf);
        }
        new LayoutDefaults().doLayout(document);
        double first = distance(document, center, leaves[0]);
        assertTrue(first >= 40 + 30, "distance " + first);
        for (int i = 0; i < 6; i++) {
            assertEquals(first, distance(document, center, leaves[i]), 1e-6);
            for (int j = i + 1; j < 6; j++) {
                assertFalse(box(document, leaves[i]).intersects(box(document, leaves[j])));
            }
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
        document.createEdge(c, away);
        document.setLocation(away, 500, 500);
        for (Node node : new Node[] {a, b, c}) {
            document.setSelected(node, true);
        }
        RoutingConfig routing = new RoutingConfig();
        BundleDescriptor bundled = new BundleDescriptor();
        bundled.setBundled(true);
        routing.getBundling().setDefaultBundleDescriptor(bundled);
        LayoutDefaults balloon = new LayoutDefaults();
        balloon.setRouting(routing);
        balloon.setActOnSelectionOnly(true);
        balloon.doLayout(document);
        assertEquals(500, document.getX(away));
        assertEquals(500, document.getY(away));
        assertFalse(document.getBends(cross).isEmpty());
    }

    private static double distance(DocumentHandle document, Node a, Node b) {
        return Math.hypot(document.getCenterX(a) - document.getCenterX(b), document.getCenterY(a) - document.getCenterY(b));
    }

    private static Rectangle2D box(DocumentHandle document, Node node) {
        return new Rectangle2D.Double(document.getX(node), document.getY(node), document.getWidth(node), document.getHeight(node));
    }
}
