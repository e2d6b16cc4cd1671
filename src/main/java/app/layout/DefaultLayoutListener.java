package app.layout;

import app.view.GraphView;
import app.view.LayoutListener;

class DefaultLayoutListener extends LayoutListener {
    private final ParallelEdgeRouter owner;

    DefaultLayoutListener(ParallelEdgeRouter owner) {
        this.owner = owner;
    }

    /**
     * No work after layout.
     */
    protected void afterLayout(GraphView graph) {
    }

    /**
     * Layout is always allowed, whatever the graph.
     */
    protected boolean canLayout(GraphView graph) {
        return true;
    }
}
