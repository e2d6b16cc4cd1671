/*
 * Checks GripLayoutSettings in deterministic mode. On a six-node path, connected nodes end up
 * nearer than unconnected ones, and a repeated run gives the same centres. On grids and rings,
 * edge lengths average near the preferred length, with no overlapping 30x30 boxes when node sizes
 * are used.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

class GripLayoutSettingsTest {
    @Test
    void keepsConnectedNodesNearerAndRepeatsWhenDeterministic() {
        DocumentHandle document = new DocumentHandle();
        for (int i = 0; i < 6; i++) {
            document.createNode();
        }
        List<Node> nodes = document.nodeList();
        for (int i = 0; i < 5; i++) {
            document.createEdge(nodes.get(i), nodes.get(i + 1));
        }
        GripLayoutSettings feature = new GripLayoutSettings();
        feature.getAttributes().set("DETERMINISTIC_MODE", true);
        feature.start(document, null);
        double[] first = new double[12];
        double near = 0;
        double far = 0;
        // near averages the 5 adjacent pairs and far the other 10 of the 15 pairs, each pair
        // counted once.
        for (int i = 0; i < 6; i++) {
            first[2 * i] = document.getCenterX(nodes.get(i));
            first[2 * i + 1] = document.getCenterY(nodes.get(i));
            for (int j = i + 1; j < 6; j++) {
                double d = Math.hypot(document.getCenterX(nodes.get(i)) - document.getCenterX(nodes.get(j)),
                    document.getCenterY(nodes.get(i)) - document.getCenterY(nodes.get(j)));
                if (j == i + 1) {
                    near += d / 5;
                } else {
                    far += d / 10;
                }
            }
        }
        assertTrue(near < far, near + " " + far);
        // The second run starts from the first run's positions, yet every centre must match within
        // 1e-9.
        feature.start(document, null);
        for (int i = 0; i < 6; i++) {
            assertEquals(first[2 * i], document.getCenterX(nodes.get(i)), 1e-9);
            assertEquals(first[2 * i + 1], document.getCenterY(nodes.get(i)), 1e-9);
        }
    }

    @Test
    void edgesComeToThePreferredLengthOnAGridAndARingWithoutOverlaps() {
        // One seeded Random serves every ring case, so ring start positions differ between cases
        // but repeat across test runs.
        Random random = new Random(1);
        for (int length : new int[] {40, 80, 160}) {
            for (boolean ring : new boolean[] {false, true}) {
                for (boolean sizes : new boolean[] {true, false}) {
                    DocumentHandle document = new DocumentHandle();
                    for (int i = 0; i < 12; i++) {
                        // Grid cases start with all twelve nodes at the origin.
                        document.setCenter(document.createNode(), ring ? random.nextInt(500) : 0, ring ? random.nextInt(500) : 0);
                    }
                    List<Node> nodes = document.nodeList();
                    for (int i = 0; i < 12; i++) {
                        // The grid is three rows of four: i % 4 < 3 gives 9 edges along the rows
                        // and i < 8 gives 8 down the columns, 17 in all; the ring has 12.
                        if (ring || i % 4 < 3) {
                            document.createEdge(nodes.get(i), nodes.get(ring ? (i + 1) % 12 : i + 1));
                        }
                        if (!ring && i < 8) {
                            document.createEdge(nodes.get(i), nodes.get(i + 4));
                        }
                    }
                    GripLayoutSettings feature = new GripLayoutSettings();
                    feature.getAttributes().set("PREFERRED_EDGE_LENGTH", length);
                    feature.getAttributes().set("USE_NODE_SIZES", sizes);
                    feature.getAttributes().set("DETERMINISTIC_MODE", true);
                    feature.start(document, null);
                    double mean = 0;
                    for (Edge edge : document.edgeList()) {
                        double dx = document.getCenterX(edge.target()) - document.getCenterX(edge.source());
                        double dy = document.getCenterY(edge.target()) - document.getCenterY(edge.source());
                        // with node sizes, border to border: less the stretch inside the two 30x30 boxes
                        double d = Math.hypot(dx, dy);
                        // Each 30x30 box holds 15 / max(|dx|, |dy|) of the centre line, e.g. dx =
                        // dy = 100 gives d about 141.4 less 42.4, about 99, and dx = 100, dy = 0
                        // gives 70.
                        mean += (sizes ? d - 30 * d / Math.max(Math.abs(dx), Math.abs(dy)) : d) / document.edgeCount();
                    }
                    // The mean must lie within a quarter of the preferred length, e.g. 60..100 for
                    // 80.
                    assertEquals(length, mean, length / 4.0, length + (ring ? " ring" : " grid") + (sizes ? " border to border" : " centre to centre"));
                    for (int i = 0; sizes && i < 12; i++) {
                        for (int j = i + 1; j < 12; j++) {
                            // Two 30x30 boxes are disjoint, touching allowed, when their centres
                            // differ by at least 30 on x or on y.
                            assertTrue(Math.abs(document.getCenterX(nodes.get(i)) - document.getCenterX(nodes.get(j))) >= 30
                                || Math.abs(document.getCenterY(nodes.get(i)) - document.getCenterY(nodes.get(j))) >= 30, length + " overlap");
                        }
                    }
                }
            }
        }
    }
}
