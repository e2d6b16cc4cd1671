package app.table;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The icon labels of the configurable boxes, one per box.
 */
public class ContentStore {
    private final Map<GraphContext, GraphNode> icons = new WeakHashMap<>();

    public GraphNode iconOf(GraphContext box) {
        return icons.get(box);
    }

    public void putIcon(GraphContext box, GraphNode icon) {
        icons.put(box, icon);
    }
}
