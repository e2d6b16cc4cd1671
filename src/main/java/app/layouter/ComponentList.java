package app.layouter;

import app.layout.GraphKeys;
import app.layout.LayoutGraph;

/**
 * Runs a core layouter with a stage around it that moves the bends along with the nodes.
 */
public class ComponentList implements GraphKeys {
    private final SelectionLayouter stage;
    private final GraphKeys core;

    public ComponentList(SelectionLayouter stage, GraphKeys core) {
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
