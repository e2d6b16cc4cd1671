/*
 * Checks that PortConstraintsLayouter, with SOURCE_PORT_FIXED set, stores a port constraint for
 * each end of an edge under the source and target keys, chosen from where the two nodes lie.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.engine.PortConstraint;
import app.engine.PortConstraintKeys;
import app.graph.Edge;
import app.graph.Node;
import app.table.DocumentHandle;

import org.junit.jupiter.api.Test;

class PortConstraintsLayouterTest {
    @Test
    void fromSketchGivesTheSideWhereTheEdgeMeetsItsNode() {
        DocumentHandle document = new DocumentHandle();
        Node top = document.createNode();
        Node bottom = document.createNode();
        // bottom is moved to (10, 100), below top, which stays at its default location.
        document.setLocation(bottom, 10, 100);
        Edge edge = document.createEdge(top, bottom);
        PortConstraintsLayouter feature = new PortConstraintsLayouter();
        feature.getAttributes().set("SOURCE_PORT_FIXED", true);
        feature.start(document, null);
        // Only SOURCE_PORT_FIXED was set, so only the source constraint has true as its second
        // argument.
        assertEquals(PortConstraint.create((byte) 2, true), document.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY).get(edge));
        assertEquals(PortConstraint.create((byte) 1, false), document.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY).get(edge));
    }
}
