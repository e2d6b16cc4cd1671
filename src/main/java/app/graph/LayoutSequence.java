package app.graph;

import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its layouters one after the other, in the order they were appended; each one that can
 * lay out the graph does so.
 */
public class LayoutSequence implements Layouter {
    private final List<Layouter> parts = new ArrayList<>();

    public void append(Layouter layouter) {
        parts.add(layouter);
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        for (Layouter part : parts) {
            if (part.canLayout(graph)) {
                part.doLayout(graph);
            }
        }
    }
}
