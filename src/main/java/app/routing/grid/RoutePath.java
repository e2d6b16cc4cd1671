package app.routing.grid;

import app.base.Item;

import java.util.List;

/**
 * A routed edge as the corner cut sees it: the segments of its straight runs, and for each bend
 * the nearest obstacle at its first and at its second leg (null for none).
 */
class RoutePath {
    private final Item edge;
    private final List<RoutedEdge> runs;
    public ObstacleBounds[] leadingObstacles;
    public ObstacleBounds[] trailingObstacles;

    RoutePath(Item edge, List<RoutedEdge> runs) {
        this.edge = edge;
        this.runs = runs;
        this.leadingObstacles = new ObstacleBounds[runs.size() - 1];
        this.trailingObstacles = new ObstacleBounds[runs.size() - 1];
    }

    Item getEdge() {
        return edge;
    }

    /**
     * The segment of the index-th straight run.
     */
    RoutedEdge getCell(int index) {
        return runs.get(index);
    }
}
