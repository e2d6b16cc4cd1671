/*
 * Drives AreaZoomTool through a press, a drag and a release on a 400 by 300 canvas centred at
 * (200, 150), then checks the resulting zoom and centre.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class AreaZoomToolTest {
    /**
     * Each call builds a new canvas and tool, so the tests share no state. The release is sent at
     * the same point as the drag.
     */
    private static Canvas drag(int x1, int y1, int x2, int y2) {
        Canvas canvas = new Canvas(new DocumentHandle());
        canvas.setSize(400, 300);
        canvas.setCenter(200, 150);
        AreaZoomTool tool = new AreaZoomTool();
        canvas.setDragMode(tool);
        tool.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, 0, x1, y1, 1, false));
        tool.mouseDragged(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, 0, 0, x2, y2, 1, false));
        tool.mouseReleased(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false));
        return canvas;
    }

    @Test
    void aBoxHalfTheViewDoublesTheZoomAndIsCentred() {
        // A 200 by 150 box is half of the 400 by 300 view, so the zoom becomes 2 and the centre
        // moves to the box's middle, (100, 75).
        Canvas canvas = drag(0, 0, 200, 150);
        assertEquals(2, canvas.getZoom(), 1e-9);
        assertEquals(100, canvas.getCenter().getX(), 1e-9);
        assertEquals(75, canvas.getCenter().getY(), 1e-9);
    }

    @Test
    void aTinyBoxGrowsTo20PixelsFirst() {
        // The 4 by 4 box is first grown to 20 pixels about its middle, (52, 62). The zoom is then
        // the smaller ratio: 300 / 20 = 15, against 400 / 20 = 20.
        Canvas canvas = drag(50, 60, 54, 64);
        assertEquals(15, canvas.getZoom(), 1e-9);
        assertEquals(52, canvas.getCenter().getX(), 1e-9);
        assertEquals(62, canvas.getCenter().getY(), 1e-9);
    }
}
