/*
 * Checks BoxSelectTool on three nodes: a where createNode leaves it, b at x = 50 and c at x = 200,
 * with edges a–b and b–c. A drag selects the nodes and edges inside the box. A zero-size drag then
 * selects the node under it and clears the earlier selection.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Edge;
import app.graph.Node;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class BoxSelectToolTest {
    /**
     * Sends the press at the start point, and both the drag and the release at the end point,
     * straight to the tool.
     */
    private static void drag(Canvas canvas, BoxSelectTool tool, int x1, int y1, int x2, int y2) {
        tool.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x1, y1, 1, false));
        tool.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, x2, y2, 1, false));
        tool.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false));
    }

    @Test
    void boxSelectsWhatItHoldsAndAClickSelectsOneNode() {
        DocumentHandle document = new DocumentHandle();
        Node a = document.createNode();
        Node b = document.createNode();
        Node c = document.createNode();
        document.setLocation(b, 50, 0);
        document.setLocation(c, 200, 0);
        Edge ab = document.createEdge(a, b);
        Edge bc = document.createEdge(b, c);
        Canvas canvas = new Canvas(document);
        canvas.setSize(400, 300);
        canvas.setCenter(200, 150);
        BoxSelectTool tool = new BoxSelectTool();
        canvas.addViewMode(tool);

        // On this 400 by 300 canvas centred at (200, 150), view and document points coincide. The
        // box from (-5, -5) to (100, 40) therefore holds a, b and their edge, but not c at x = 200
        // or the edge b–c that reaches it.
        drag(canvas, tool, -5, -5, 100, 40);
        assertTrue(document.isSelected(a) && document.isSelected(b) && document.isSelected(ab));
        assertFalse(document.isSelected(c) || document.isSelected(bc));

        // Pressing and releasing at the same point, (210, 10), makes an empty box. The test
        // expects this to select c alone and deselect everything chosen before.
        drag(canvas, tool, 210, 10, 210, 10);
        assertTrue(document.isSelected(c));
        assertFalse(document.isSelected(a) || document.isSelected(b) || document.isSelected(ab));
    }
}
