package app.table;

import java.util.List;

/**
 * The labels of an edge.
 */
public class GraphContext {
    private final List<GraphNode> labels;

    public GraphContext(List<GraphNode> labels) {
        this.labels = labels;
    }

    public int size() {
        return labels.size();
    }

    public GraphNode get(int index) {
        return labels.get(index);
    }
}
