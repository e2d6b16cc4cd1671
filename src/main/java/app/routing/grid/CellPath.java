package app.routing.grid;

import java.util.List;

/**
 * A found route: the search nodes from a cell in the source to a cell in the target.
 */
class CellPath {
    private final List<CostQuery> entries;

    CellPath(List<CostQuery> entries) {
        this.entries = entries;
    }

    int size() {
        return entries.size();
    }

    CostQuery getEntry(int index) {
        return entries.get(index);
    }
}
