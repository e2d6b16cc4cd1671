/*
 * Gives indexed access to a node's labels, reading straight from the given list, which is stored
 * without copying.
 */
package app.table;

import java.util.List;

/**
 * The labels of a node.
 */
public class NodeLabelList {
    private final List<NodeLabel> labels;

    public NodeLabelList(List<NodeLabel> labels) {
        this.labels = labels;
    }

    public int size() {
        return labels.size();
    }

    public NodeLabel get(int index) {
        return labels.get(index);
    }
}
