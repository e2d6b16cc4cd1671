package app.layouter;

import app.layout.Layouter;
import app.layout.LayoutGraph;
import app.layouter.shuffle.LayoutRunner;

/**
 * One run of the parallel edge router: prepare() creates the router, to be set up through
 * getLayouter(), and the task then lays out the graph with it. Buffered, the run is one step that
 * leaves the graph as it was when the router fails.
 */
public abstract class LayoutTask implements Layouter {
    private ParallelEdgeRouter layouter;
    private boolean buffered;

    public void prepare() {
        layouter = new ParallelEdgeRouter();
    }

    public Object getLayouter() {
        return layouter;
    }

    public void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }

    public boolean canLayout(LayoutGraph graph) {
        return layouter.canLayout(graph);
    }

    public void doLayout(LayoutGraph graph) {
        (buffered ? new LayoutRunner(layouter) : layouter).doLayout(graph);
    }
}
