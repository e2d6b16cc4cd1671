package app.routing.grid;

import java.util.List;

/**
 * A found route: the search nodes from a cell in the source to a cell in the target.
 */
class CellPath {
    private final List<SearchNode> entries;

    CellPath(List<SearchNode> entries) {
        this.entries = entries;
    }

    int size() {
        return entries.size();
    }

    SearchNode getEntry(int index) {
        return entries.get(index);
    }
}
