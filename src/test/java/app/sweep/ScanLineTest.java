/*
 * Puts three segments for two edges on a scan line, with e at 3 and 6 and f at 4. It moves the
 * segment that findSegmentOf returns for e to coordinate 1, then lists the spans.
 */
package app.sweep;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.graph.Edge;
import app.graph.ItemList.Cursor;
import app.table.DocumentHandle;

import org.junit.jupiter.api.Test;

class ScanLineTest {
    @Test
    void movingOneOfAnEdgesTwoSpansLeavesTheOtherInPlace() {
        DocumentHandle document = new DocumentHandle();
        Edge e = document.createEdge(document.createNode(), document.createNode());
        Edge f = document.createEdge(document.createNode(), document.createNode());
        ScanLine line = new ScanLine(0, 100, 0, 100, true);
        line.addSegment(e, 3, 0, 10);
        line.addSegment(f, 4, 0, 10);
        line.addSegment(e, 6, 0, 10);
        line.moveSegment(line.findSegmentOf(e), 1);
        StringBuilder spans = new StringBuilder();
        for (Cursor c = line.spanIterator(); c.ok(); c.next()) {
            Segment span = (Segment) c.current();
            spans.append(span.edge == e ? "e" : "f").append(span.coord).append(' ');
        }
        // In the result, e's segment at 6 has gone and one now sits at 1.0, while the one at 3
        // stays. The spans come back in ascending coordinate order.
        assertEquals("e1.0 e3.0 f4.0 ", spans.toString());
    }
}
