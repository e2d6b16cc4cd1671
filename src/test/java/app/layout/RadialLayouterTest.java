/*
 * Checks RadialLayouter by measuring centre-to-centre distances from the centre node. A two-level
 * tree must put each level on its own circle, with each circle at least 100 beyond the one inside
 * it. A directed graph with hierarchical layering must put a node that is reachable by paths of
 * length one and two on the outer layer.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import org.junit.jupiter.api.Test;

class RadialLayouterTest {
    @Test
    void putsEachLayerOfATreeOnItsOwnCircle() {
        DocumentHandle document = new DocumentHandle();
        Node root = document.createNode();
        Node[] middle = new Node[3];
        Node[] outer = new Node[6];
        // middle[i / 2] hangs outer 0 and 1 on middle 0, outer 2 and 3 on middle 1, and outer 4
        // and 5 on middle 2.
        for (int i = 0; i < 6; i++) {
            if (i < 3) {
                middle[i] = document.createNode();
                document.createEdge(root, middle[i]);
            }
            outer[i] = document.createNode();
            document.createEdge(middle[i / 2], outer[i]);
        }
        // A non-tree edge between two leaves, which the layout must leave without bends.
        Edge across = document.createEdge(outer[0], outer[5]);
        new RadialLayouter().start(document, null);
        assertTrue(document.getBends(across).isEmpty());
        double inner = distance(document, root, middle[0]);
        double far = distance(document, root, outer[0]);
        for (int i = 0; i < 6; i++) {
            // Every middle node must be as far from root as middle[0], and every outer node as far
            // as outer[0].
            assertEquals(inner, distance(document, root, middle[i / 2]), 1e-6);
            assertEquals(far, distance(document, root, outer[i]), 1e-6);
        }
        // The inner radius must be at least 100, and the outer circle at least 100 further out.
        assertTrue(inner >= 100 && far >= inner + 100, inner + " " + far);
    }

    @Test
    void hierarchicalLayeringTakesTheLongestPathFromTheCentre() {
        DocumentHandle document = new DocumentHandle();
        Node a = document.createNode();
        Node b = document.createNode();
        Node c = document.createNode();
        document.createEdge(a, b);
        document.createEdge(b, c);
        // c is a direct child of a and also two steps away through b. Hierarchical layering takes
        // the longer path, so c must end up at least 100 further from a than b is.
        document.createEdge(a, c);
        RadialLayouter feature = new RadialLayouter();
        feature.getAttributes().set("CENTER_STRATEGY", "CENTER_DIRECTED");
        feature.getAttributes().set("LAYERING_STRATEGY", "LAYERING_HIERARCHICAL");
        feature.start(document, null);
        assertTrue(distance(document, a, c) >= distance(document, a, b) + 100);
    }

    private static double distance(DocumentHandle document, Node a, Node b) {
        return Math.hypot(document.getCenterX(a) - document.getCenterX(b), document.getCenterY(a) - document.getCenterY(b));
    }
}
