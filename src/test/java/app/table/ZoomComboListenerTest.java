/*
 * Drives the zoom combo box of a ZoomPanel on a 400 by 300 canvas with two nodes 170 apart on the
 * x axis. Typed percentages set the zoom, unparsable text is replaced by the current zoom, and the
 * first two entries set the zoom and centre checked below.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Node;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class ZoomComboListenerTest {
    @Test
    void percentagesZoomBadTextPutsTheZoomBackAndTheFirstEntriesFit() {
        DocumentHandle document = new DocumentHandle();
        document.createNode();
        Node b = document.createNode();
        document.setLocation(b, 170, 0);
        Canvas canvas = new Canvas(document);
        canvas.setSize(400, 300);
        ZoomPanel panel = new ZoomPanel(canvas);
        JComboBox<String> combo = ZoomPanel.zoomCombo(panel);

        combo.setSelectedItem("150%");
        assertEquals(1.5, canvas.getZoom(), 1e-9);
        // "abc" cannot be parsed, so the zoom stays at 1.5 and the box shows it again as "150.0%".
        combo.setSelectedItem("abc");
        assertEquals("150.0%", combo.getSelectedItem());
        assertEquals(1.5, canvas.getZoom(), 1e-9);

        combo.setSelectedIndex(0);
        assertEquals(1, canvas.getZoom(), 1e-9);
        // Entry 0 gives zoom 1 and moves the centre's x to 100.
        assertEquals(100, canvas.getCenter().getX(), 1e-9);
        combo.setSelectedIndex(1);
        // Entry 1 gives the 400-pixel view width divided by 220.
        assertEquals(400 / 220.0, canvas.getZoom(), 1e-9);
    }
}
