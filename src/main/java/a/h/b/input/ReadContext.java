package a.h.b.input;

import app.table.DocumentHandle;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * The state of one GraphML read: the graph, values looked up by key, the enclosing graph and node
 * containers (innermost first), the item whose data is read, and the input handlers that turn
 * elements into values. A context made on a parent sees the parent's values.
 */
public class ReadContext {
    private final ReadContext parent;
    private final DocumentHandle graph;
    private final List<InputHandler> handlers;
    private final Deque<Object> containers;
    private final Map<Object, Object> values = new HashMap<>();
    private Object currentOwner;

    public ReadContext(DocumentHandle graph, List<InputHandler> handlers) {
        this.parent = null;
        this.graph = graph;
        this.handlers = handlers;
        this.containers = new ArrayDeque<>();
    }

    protected ReadContext(ReadContext parent) {
        this.parent = parent;
        this.graph = parent.graph;
        this.handlers = parent.handlers;
        this.containers = parent.containers;
    }

    public DocumentHandle getGraph() {
        return graph;
    }

    public Object lookup(Object key) {
        Object value = values.get(key);
        return value == null && parent != null ? parent.lookup(key) : value;
    }

    public void register(Object key, Object value) {
        values.put(key, value);
    }

    /**
     * The enclosing graph elements and group nodes, innermost first.
     */
    public Collection getContainers() {
        return containers;
    }

    public void pushContainer(Object container) {
        containers.addFirst(container);
    }

    public void popContainer() {
        containers.removeFirst();
    }

    /**
     * The node or edge whose data is being read, or null before it exists.
     */
    public Object getCurrentOwner() {
        return currentOwner != null || parent == null ? currentOwner : parent.getCurrentOwner();
    }

    public void setCurrentOwner(Object owner) {
        currentOwner = owner;
    }

    /**
     * Hands the element to the input handlers in order; the first one that reads it gives the
     * value, null when none does.
     */
    public Object readObject(Node element) throws ReadException {
        ParseEvent event = new ParseEvent(element, this);
        for (InputHandler handler : handlers) {
            handler.parse(event);
            if (event.isHandled()) {
                return event.getResult();
            }
        }
        return null;
    }
}
