/*
 * Runs EdgeGroupTool in automatic mode on five edges among four nodes and reads the group values
 * it stores through the source and target group data providers. It then runs the tool again with
 * REMOVE_ALL and checks that both providers are gone.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.model.AttributeKeys;
import app.table.DocumentHandle;

import org.junit.jupiter.api.Test;

class EdgeGroupToolTest {
    @Test
    void automaticGroupsFollowTheLargestDegreesAndRemoveAllClearsThem() {
        DocumentHandle document = new DocumentHandle();
        Node[] n = new Node[4];
        for (int i = 0; i < n.length; i++) {
            n[i] = document.createNode();
        }
        Edge[] e = {document.createEdge(n[0], n[1]), document.createEdge(n[0], n[2]), document.createEdge(n[0], n[3]),
            document.createEdge(n[1], n[2]), document.createEdge(n[3], n[2])};
        EdgeGroupTool feature = new EdgeGroupTool();
        feature.getAttributes().set("CONFIGURATION_METHOD", "AUTOMATIC");
        feature.start(document, null);
        // Node 0 (out-degree 3) groups its out-edges at the source; node 2 then has 2 ungrouped
        // in-edges left and groups them at the target; the rest is already grouped at one end.
        DataProvider sources = document.getDataProvider(AttributeKeys.SOURCE_GROUP_KEY);
        DataProvider targets = document.getDataProvider(AttributeKeys.TARGET_GROUP_KEY);
        // Entries follow the order of e: only source ids for the three edges out of node 0, only
        // target ids for 1->2 and 3->2.
        Object[] expectedSources = {"0", "0", "0", null, null};
        Object[] expectedTargets = {null, null, null, "2", "2"};
        for (int i = 0; i < e.length; i++) {
            assertEquals(expectedSources[i], sources.get(e[i]));
            assertEquals(expectedTargets[i], targets.get(e[i]));
        }

        feature.getAttributes().set("REMOVE_ALL", true);
        feature.start(document, null);
        assertNull(document.getDataProvider(AttributeKeys.SOURCE_GROUP_KEY));
        assertNull(document.getDataProvider(AttributeKeys.TARGET_GROUP_KEY));
        // The provider fetched before removal also answers null now, so the stored values are
        // cleared and not only unregistered.
        assertNull(sources.get(e[0]));
    }
}
