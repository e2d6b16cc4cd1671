package app.util.queue;

import app.graph.Node;
import app.table.DocumentHandle;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * A priority queue of a graph's nodes by int value, smallest first; nodes with equal values come
 * out in the order they were put in. Values of queued nodes can be changed.
 */
public class DegreeCounter {
    private final Map<Node, Integer> values;
    private final Map<Node, Integer> order;
    private final TreeSet<Node> queue;

    public DegreeCounter(DocumentHandle graph) {
        values = new HashMap<>(graph.nodeCount() * 2);
        order = new HashMap<>(graph.nodeCount() * 2);
        Comparator<Node> byValue = Comparator.comparingInt(values::get);
        queue = new TreeSet<>(byValue.thenComparingInt(order::get));
    }

    /**
     * Queues the node with the value, or changes its value if it is queued.
     */
    public void put(Node node, int value) {
        if (contains(node)) {
            updateValue(node, value);
        } else {
            values.put(node, value);
            order.put(node, order.size());
            queue.add(node);
        }
    }

    public void updateValue(Node node, int value) {
        queue.remove(node);
        values.put(node, value);
        queue.add(node);
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public boolean contains(Node node) {
        return values.containsKey(node);
    }

    public int get(Node node) {
        return values.get(node);
    }

    public int minValue() {
        return values.get(queue.first());
    }

    public Node pollMin() {
        Node node = queue.pollFirst();
        values.remove(node);
        return node;
    }
}
