package app.layout;

/**
 * A layouter that wraps a core layouter.
 */
public abstract class LayoutStage implements GraphKeys, LayouterHolder {
    private GraphKeys core;

    public GraphKeys getCoreLayouter() {
        return core;
    }

    public void setCoreLayouter(GraphKeys core) {
        this.core = core;
    }
}
