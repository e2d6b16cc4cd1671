package app.layout;

/**
 * Holds a core layouter that it runs.
 */
public interface LayouterHolder {
    GraphKeys getCoreLayouter();

    void setCoreLayouter(GraphKeys core);
}
