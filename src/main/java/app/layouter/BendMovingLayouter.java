package app.layouter;

import app.layout.Layouter;
import app.layout.LayoutGraph;

/**
 * Runs a core layouter with a stage around it that moves the bends along with the nodes.
 */
public class BendMovingLayouter implements Layouter {
    private final BendMover stage;
    private final Layouter core;

    public BendMovingLayouter(BendMover stage, Layouter core) {
        this.stage = stage;
        this.core = core;
    }

    public boolean canLayout(LayoutGraph graph) {
        return core.canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        stage.remember(graph);
        core.doLayout(graph);
        stage.moveBends(graph);
    }
}
