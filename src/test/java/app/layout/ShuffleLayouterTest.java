/*
 * Checks ShuffleLayouter. Two overlapping nodes must end up at least the minimal distance apart,
 * and a node far from them must stay where it was. No minimal-distance data provider may remain on
 * the document afterwards. A second test reads the default overlap criterion shown in the dialog.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.graph.Node;
import app.table.DocumentHandle;

import org.junit.jupiter.api.Test;

class ShuffleLayouterTest {
    @Test
    void movesOverlappingNodesApartAndLeavesAFarNodeAlone() {
        DocumentHandle document = new DocumentHandle();
        Node a = document.createNode();
        Node b = document.createNode();
        Node far = document.createNode();
        // b at (10, 5) overlaps a at its default location, provided both are 30 by 30 as the gap
        // below assumes.
        document.setLocation(b, 10, 5);
        document.setLocation(far, 500, 500);
        ShuffleLayouter feature = new ShuffleLayouter();
        feature.getAttributes().set("MINIMAL_NODE_DISTANCE", 20);
        feature.start(document, null);
        // The four signed gaps between two 30-wide boxes along x and y. The largest is the free
        // space on the axis where they are apart, and it is negative while they still overlap.
        double gap = Math.max(Math.max(document.getX(b) - document.getX(a) - 30, document.getX(a) - document.getX(b) - 30),
            Math.max(document.getY(b) - document.getY(a) - 30, document.getY(a) - document.getY(b) - 30));
        assertTrue(gap >= 20 - 1e-6, "gap " + gap);
        assertEquals(500, document.getX(far));
        assertEquals(500, document.getY(far));
        assertEquals(null, document.getDataProvider(app.layouter.shuffle.NodeShuffler.MINIMAL_DISTANCE_KEY));
    }

    @Test
    void dialogShowsTheEntryThatAppliesTheShufflersDefaultCriterion() {
        // The shuffler's default criterion 0 (intersection box) is applied by the second entry.
        assertEquals("INTERSECTION_BOX", new ShuffleLayouter().getAttributes().getString("HORIZONTAL_OVERLAP_CRITERIUM"));
    }
}
