package app.sweep;

import app.graph.DataProvider;
import app.graph.ItemList;
import app.graph.ListCell;

import java.util.Map;

/**
 * Owner of the node statuses that a PropagationState walks. Entries are kept by descending
 * capacity, so PropagationState.allCleared adds them up from the smallest capacity on.
 */
class PropagationPlanner {
    private final Map<?, NodeStatus> statusMap;
    private final DataProvider fixedMap;

    PropagationPlanner(Map<?, NodeStatus> statusMap, DataProvider fixedMap) {
        this.statusMap = statusMap;
        this.fixedMap = fixedMap;
    }

    static Map<?, NodeStatus> statusMapOf(PropagationPlanner planner) {
        return planner.statusMap;
    }

    static DataProvider fixedMapOf(PropagationPlanner planner) {
        return planner.fixedMap;
    }

    /**
     * Inserts the entry before the first one of smaller capacity.
     */
    static void insertEntry(PropagationPlanner planner, ItemList pending, CapacityEntry entry) {
        ListCell cell = pending.firstCell();
        while (cell != null && ((CapacityEntry) cell.getItem()).capacity >= entry.capacity) {
            cell = pending.nextCell(cell);
        }
        pending.insertBefore(entry, cell);
    }

    /**
     * Adds the entry's amount to a pending entry of the same capacity, or inserts the entry.
     */
    static void mergeEntry(PropagationPlanner planner, ItemList pending, CapacityEntry entry) {
        for (ListCell cell = pending.firstCell(); cell != null; cell = pending.nextCell(cell)) {
            CapacityEntry other = (CapacityEntry) cell.getItem();
            if (other.capacity == entry.capacity) {
                cell.setItem(new CapacityEntry(other.amount + entry.amount, other.capacity));
                return;
            }
        }
        insertEntry(planner, pending, entry);
    }
}
