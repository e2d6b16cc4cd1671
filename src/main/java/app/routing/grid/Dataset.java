package app.routing.grid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One channel: the parallel segments to place in it, in their current order, with the coordinate
 * each takes. isReversed tells the axis of the coordinates: true for x (vertical segments).
 */
class Dataset {
    private final List<LayoutEdge> edges;
    private final boolean reversed;
    private final Map<LayoutEdge, Double> values = new HashMap<>();

    Dataset(List<LayoutEdge> edges, boolean reversed) {
        this.edges = edges;
        this.reversed = reversed;
    }

    boolean isReversed() {
        return reversed;
    }

    /**
     * The live list of the segments; reordering it reorders the dataset.
     */
    List edgeList() {
        return edges;
    }

    int size() {
        return edges.size();
    }

    LayoutEdge getEdge(int index) {
        return edges.get(index);
    }

    /**
     * The coordinate of the segment; its lower bound until a value is set.
     */
    double getValue(LayoutEdge edge) {
        return values.getOrDefault(edge, edge.getBounds().getLow());
    }

    void setValue(LayoutEdge edge, double value) {
        values.put(edge, value);
    }
}
