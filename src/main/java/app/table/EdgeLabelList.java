/*
 * Gives read access by position to a list of edge labels.
 */
package app.table;

import java.util.List;

/**
 * The labels of an edge.
 */
public class EdgeLabelList {
    private final List<EdgeLabel> labels;

    /**
     * Keeps the given list itself, so later changes to it show here.
     */
    public EdgeLabelList(List<EdgeLabel> labels) {
        this.labels = labels;
    }

    public int size() {
        return labels.size();
    }

    public EdgeLabel get(int index) {
        return labels.get(index);
    }
}
