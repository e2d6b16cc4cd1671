package app.layout;

/**
 * Holds a core layouter that it runs.
 */
public interface LayouterHolder {
    Layouter getCoreLayouter();

    void setCoreLayouter(Layouter core);
}
