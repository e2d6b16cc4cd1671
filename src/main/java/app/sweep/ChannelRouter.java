package app.sweep;

import app.layout.LayoutGraph;

/**
 * Spreads the parallel segments of the routed edges that share a channel onto tracks the minimum
 * distance apart, on the grid when grid routing is on. It sweeps the horizontal and then the
 * vertical segments, twice, as moving the one kind stretches the other.
 */
public class ChannelRouter extends RoutingStage {
    public void doLayout(LayoutGraph graph) {
        for (int round = 0; round < 2; round++) {
            new SweepLayouter(this, false).doLayout(graph);
            new SweepLayouter(this, true).doLayout(graph);
        }
    }
}
