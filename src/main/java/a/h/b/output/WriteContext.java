package a.h.b.output;

import a.h.b.c.OutputHandler;
import app.table.DocumentHandle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of one GraphML write: the graph, the XML being written, values looked up by key, the
 * item whose data is written, and the output handlers that write values. A context made on a
 * parent sees the parent's values.
 */
public class WriteContext {
    private final WriteContext parent;
    private final DocumentHandle graph;
    private final XmlWriter writer;
    private final List<OutputHandler> handlers;
    private final Map<Object, Object> values = new HashMap<>();
    private Object currentItem;

    public WriteContext(DocumentHandle graph, XmlWriter writer, List<OutputHandler> handlers) {
        this.parent = null;
        this.graph = graph;
        this.writer = writer;
        this.handlers = handlers;
    }

    protected WriteContext(WriteContext parent) {
        this.parent = parent;
        this.graph = parent.graph;
        this.writer = parent.writer;
        this.handlers = parent.handlers;
    }

    public DocumentHandle getGraph() {
        return graph;
    }

    public XmlWriter getWriter() {
        return writer;
    }

    public Object get(Class key) {
        Object value = values.get(key);
        return value == null && parent != null ? parent.get(key) : value;
    }

    public void register(Object key, Object value) {
        values.put(key, value);
    }

    /**
     * The node or edge whose data is being written.
     */
    public Object getCurrentItem() {
        return currentItem != null || parent == null ? currentItem : parent.getCurrentItem();
    }

    public void setCurrentItem(Object item) {
        currentItem = item;
    }

    /**
     * Writes the value through the first output handler that takes it.
     */
    public void writeObject(Object value) throws WriteException {
        for (OutputHandler handler : handlers) {
            if (handler.write(value, writer, this)) {
                return;
            }
        }
        throw new WriteException("No output handler for " + value.getClass().getName());
    }
}
