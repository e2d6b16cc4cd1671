package app.layout;

/**
 * A layouter: it tells whether it can lay out a graph, and does so.
 */
public interface Layouter {
    boolean canLayout(LayoutGraph graph);

    void doLayout(LayoutGraph graph);
}
