/*
 * Checks random placement in two ways. RandomLayouter run on a zoomed and scrolled Canvas must
 * keep every node inside the world area the view shows. RandomizedLayout run twice on one document
 * must give different x coordinates for seeds 1 and 2. graph(count) supplies a document of count
 * unconnected nodes.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.engine.random.RandomizedLayout;
import app.graph.Node;
import app.table.Canvas;
import app.table.DocumentHandle;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class RandomLayouterTest {
    private static DocumentHandle graph(int count) {
        DocumentHandle document = new DocumentHandle();
        for (int i = 0; i < count; i++) {
            document.createNode();
        }
        return document;
    }

    @Test
    void placesEveryNodeInsideTheVisibleRectangle() {
        DocumentHandle document = graph(20);
        // This node, enlarged to 80 by 40, must also fit whole inside the visible world area. The
        // 300 by 200 view covers only 150 by 100 of that area at zoom 2.
        document.setSize(document.nodeList().get(0), 80, 40);
        Canvas canvas = new Canvas(document);
        canvas.setSize(300, 200);
        // At 200% about (400, 300) the view shows the world from (325, 250) to (475, 350).
        canvas.setZoom(2);
        canvas.setCenter(400, 300);
        new RandomLayouter().start(canvas);
        for (Node node : document.nodeList()) {
            assertTrue(document.getX(node) >= 325 && document.getX(node) + document.getWidth(node) <= 475);
            assertTrue(document.getY(node) >= 250 && document.getY(node) + document.getHeight(node) <= 350);
        }
    }

    @Test
    void twoSeedsGiveDifferentPlacements() {
        DocumentHandle document = graph(5);
        RandomizedLayout layout = new RandomizedLayout();
        layout.setLayoutBounds(new Rectangle(10, 10, 400, 400));
        List<Double> first = new ArrayList<>();
        List<Double> second = new ArrayList<>();
        for (long seed : new long[] {1, 2}) {
            layout.setSeed(seed);
            // The second run overwrites the first placement, so x values are copied out after each
            // run, in nodeList order.
            layout.doLayout(document);
            for (Node node : document.nodeList()) {
                (seed == 1 ? first : second).add(document.getX(node));
            }
        }
        assertNotEquals(first, second);
    }
}
