package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node;
import app.table.DocumentHandle;

import java.util.List;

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
        feature.start(document, null);
        for (int i = 0; i < 6; i++) {
            assertEquals(first[2 * i], document.getCenterX(nodes.get(i)), 1e-9);
            assertEquals(first[2 * i + 1], document.getCenterY(nodes.get(i)), 1e-9);
        }
    }
}
