/*
 * Checks two parts of DocumentHandle. Removing a node also removes every edge touching it and
 * renumbers what is left. A data provider can be stored, fetched and removed by a string key.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.graph.DataProvider;
import app.graph.Node;
import app.util.DataProviderAdapter;

import org.junit.jupiter.api.Test;

class DocumentHandleTest {
    @Test
    void removingANodeRemovesItsEdges() {
        DocumentHandle document = new DocumentHandle();
        Node a = document.createNode();
        Node b = document.createNode();
        Node c = document.createNode();
        document.createEdge(a, b);
        document.createEdge(c, a);
        document.createEdge(b, c);
        // a touches two of the three edges, a–b and c–a, so only b–c survives and b keeps just
        // that one edge.
        document.removeNode(a);
        assertEquals(2, document.nodeCount());
        assertEquals(1, document.edgeCount());
        assertEquals(1, b.edgeList().size());
        assertSame(b, document.edgeList().get(0).source());
        // The surviving edge was created third, yet its index is now 0, so edge indices are
        // renumbered after a removal.
        assertEquals(0, document.edgeList().get(0).index());
    }

    @Test
    void dataProviderIsFoundUnderItsKeyAndRemoved() {
        DocumentHandle document = new DocumentHandle();
        DataProvider provider = new DataProviderAdapter();
        document.addDataProvider("KEY", provider);
        assertSame(provider, document.getDataProvider("KEY"));
        document.removeDataProvider("KEY");
        // Once the provider is removed, its key gives null rather than throwing.
        assertNull(document.getDataProvider("KEY"));
    }
}
