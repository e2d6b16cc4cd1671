/*
 * Walks a chain of node statuses, stepping each time to the node returned by the current status's
 * next() until it returns null, and adds the capacity entries of nodes not marked fixed to one
 * pending list. The list is shared and never cleared, so entries from earlier calls remain.
 */
package app.sweep;

import app.graph.ItemList.Cursor;
import app.graph.ItemList;
import app.graph.Node;

/**
 * Walks the chain of node statuses starting at a node and collects their
 * capacity entries.
 */
class PropagationState {
	private ItemList pending;
	private final PropagationPlanner owner;

	public PropagationState(PropagationPlanner owner) {
		this.owner = owner;
		pending = new ItemList();
	}

	public void propagateFrom(Node node) {
		NodeStatus status = (NodeStatus) PropagationPlanner.statusMapOf(owner).get(node);
		// A fixed start node contributes nothing here, while propagateOk returns false for a
		// non-fixed start.
		if (status.fixed) {
			return;
		}
		for (;;) {
			node = (Node) status.next();
			if (node == null)
				break;
			status = (NodeStatus) PropagationPlanner.statusMapOf(owner).get(node);
			// Nodes flagged fixed are skipped, but the walk still continues from their status.
			if (PropagationPlanner.fixedMapOf(owner).getBool(node)) {
				continue;
			}
			PropagationPlanner.insertEntry(owner, pending, NodeStatus.entryOf(status));
		}
	}

	public boolean propagateOk(Node node) {
		NodeStatus status = (NodeStatus) PropagationPlanner.statusMapOf(owner).get(node);
		if (!status.fixed)
			return false;
		for (;;) {
			node = (Node) status.next();
			if (node == null)
				break;
			status = (NodeStatus) PropagationPlanner.statusMapOf(owner).get(node);
			if (PropagationPlanner.fixedMapOf(owner).getBool(node))
				continue;
			PropagationPlanner.mergeEntry(owner, pending, NodeStatus.entryOf(status));
		}
		return allCleared();
	}

	/**
	 * Walks the collected entries from last to first and checks that no
	 * entry's capacity is exceeded.
	 */
	private boolean allCleared() {
		boolean result = true;
		int sum = 0;
		Cursor itr = pending.cursor();
		itr.toLast();
		for (; itr.ok(); itr.prev()) {
			if (!result)
				break;
			CapacityEntry e = (CapacityEntry) itr.current();
			sum += e.amount;
			// Example: going backward, amounts 2 then 3 give a sum of 5, so the entry with amount
			// 3 and capacity 4 fails because 4 < 5.
			if (e.amount > 0 && e.capacity < sum)
				result = false;
			if (e.capacity < e.amount)
				result = false;
		}
		return result;
	}
}
