/*
 * Checks that the best-fit rotation turns a graph much wider than tall by a quarter turn when the
 * view is much taller than wide.
 */
package app.graph.transform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.table.DocumentHandle;

import org.junit.jupiter.api.Test;

class GraphTransformerTest {
    @Test
    void bestFitTurnsALongHorizontalGraphUprightInATallView() {
        DocumentHandle document = new DocumentHandle();
        for (int i = 0; i < 12; i++) {
            // i / 2 * 100 and i % 2 * 60 place the twelve nodes in six columns of two, spanning x
            // 0 to 500 and y 0 to 60.
            document.setLocation(document.createNode(), i / 2 * 100, i % 2 * 60);
        }
        assertEquals(90, GraphTransformer.findBestFitRotationAngle(document, 200, 800), 1);
    }
}
