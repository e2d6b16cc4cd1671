package app.layout;

/**
 * A layouter that wraps a core layouter.
 */
public abstract class LayoutStage implements Layouter, LayouterHolder {
    private Layouter core;

    public Layouter getCoreLayouter() {
        return core;
    }

    public void setCoreLayouter(Layouter core) {
        this.core = core;
    }
}
