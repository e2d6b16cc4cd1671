/*
 * Checks GraphTransformSettings on single nodes: mirroring and a 90-degree rotation of a node with
 * a self-loop bend, and scaling that also resizes the node.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import java.awt.geom.Point2D;
import java.util.List;

import org.junit.jupiter.api.Test;

class GraphTransformSettingsTest {
    @Test
    void mirrorsOnXAndRotatesByNinetyDegrees() {
        DocumentHandle document = new DocumentHandle();
        Node node = document.createNode();
        Edge loop = document.createEdge(node, node);
        document.setCenter(node, 50, 20);
        document.setBends(loop, List.of(new Point2D.Double(1, 0)));
        GraphTransformSettings feature = new GraphTransformSettings();
        feature.getAttributes().set("OPERATION", "MIRROR_ON_X-AXIS");
        feature.start(document, null);
        // Mirroring here negates x, so centre (50, 20) becomes (-50, 20).
        assertEquals(-50, document.getCenterX(node), 1e-9);
        assertEquals(20, document.getCenterY(node), 1e-9);

        // Resetting the bend makes the rotation start from (1, 0); the node keeps its mirrored
        // centre (-50, 20).
        document.setBends(loop, List.of(new Point2D.Double(1, 0)));
        feature.getAttributes().set("OPERATION", "ROTATE");
        feature.getAttributes().set("ROTATION_ANGLE", 90);
        feature.start(document, null);
        Point2D bend = document.getBends(loop).get(0);
        // Both results fit (x, y) -> (-y, x): bend (1, 0) goes to (0, 1) and centre (-50, 20) goes
        // to (-20, -50).
        assertEquals(0, bend.getX(), 1e-9);
        assertEquals(1, bend.getY(), 1e-9);
        assertEquals(-20, document.getCenterX(node), 1e-9);
        assertEquals(-50, document.getCenterY(node), 1e-9);
    }

    @Test
    void scalingNodeSizesKeepsTheScaledCentre() {
        DocumentHandle document = new DocumentHandle();
        Node node = document.createNode();
        document.setSize(node, 80, 40);
        document.setCenter(node, 50, 20);
        GraphTransformSettings feature = new GraphTransformSettings();
        feature.getAttributes().set("OPERATION", "SCALE");
        feature.getAttributes().set("SCALE_FACTOR", 2.0);
        feature.getAttributes().set("SCALE_NODE_SIZE", true);
        feature.start(document, null);
        // Factor 2 doubles the centre (50, 20) to (100, 40) and the width 80 to 160.
        assertEquals(100, document.getCenterX(node), 1e-9);
        assertEquals(40, document.getCenterY(node), 1e-9);
        assertEquals(160, document.getWidth(node), 1e-9);
    }
}
