/*
 * Builds a two-cell routing grid around one edge and runs EdgeDistancePenalty over fifteen border
 * intervals, each one unit wide, that lead into the neighbouring cell. It then checks the cost
 * written for the last of them. The test calls setContext, setState and onStart, in that order,
 * before computeCosts. computeCosts fills the costs array it is given rather than returning one.
 */
package app.routing.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.geom.Rect;
import app.graph.Edge;
import app.layout.Region;
import app.table.DocumentHandle;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class EdgeDistancePenaltyTest {
    @Test
    void fifteenNarrowAnchorsOnFirstUseGetAPenaltyEach() {
        DocumentHandle document = new DocumentHandle();
        Edge edge = document.createEdge(document.createNode(), document.createNode());
        Options options = new Options();
        RoutingContext context = new RoutingContext(options, document, new Region(document, document.nodeList(), List.of(edge)), Long.MAX_VALUE);
        GridCell cell = new GridCell(new Rect(0, 0, 100, 100), 0, 0, 0);
        // The second cell lies directly right of the first, so the two share the vertical line at
        // x = 100.
        GridCell next = new GridCell(new Rect(100, 0, 100, 100), 1, 1, 0);
        cell.setCoverage(new LabelCoverage(cell, 10, 1));
        next.setCoverage(new LabelCoverage(next, 10, 1));
        cell.setProperty(LayoutKeys.RUNS, new int[] {0, 1});
        BorderInterval wide = new BorderInterval(0, 100, 0, true);
        // The parent search node is in the same cell and has no interval. This node's step entry
        // is set on the next line.
        SearchNode state = new SearchNode(cell, wide, new SearchNode(cell, null, null, -1, 0, 100), 2, 0, 100);
        state.step = new RouteEntry((byte) 0, cell, wide, wide);
        // 15 anchors, all narrower than the way in, fill the first arrays exactly.
        BorderInterval[] anchors = new BorderInterval[15];
        RouteEntry[] steps = new RouteEntry[15];
        for (int i = 0; i < 15; i++) {
            // Anchor i spans i to i + 1, so each is one unit wide against the 0 to 100 span of
            // wide.
            anchors[i] = new BorderInterval(i, i + 1, 100, true);
            steps[i] = new RouteEntry((byte) 0, next, anchors[i], wide);
        }
        EdgeDistancePenalty penalty = new EdgeDistancePenalty();
        penalty.setContext(context);
        SearchState request = new SearchState(edge, options.getRoutingSettings(), cell, Set.of(), Set.of(), null);
        penalty.setState(request);
        penalty.onStart(request);
        double[] costs = new double[15];
        penalty.computeCosts(state, next, anchors, steps, costs, new double[15]);
        // Only the fifteenth cost is checked. It must equal the configured minimum-edge-distance
        // penalty to within 1e-9.
        assertEquals(options.getRoutingSettings().getPenaltySettings().getMinEdgeDistance(), costs[14], 1e-9);
    }
}
