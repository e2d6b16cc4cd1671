package app.table;

import app.graph.DataMap;
import app.util.DataProviderAdapter;

/**
 * The labels of a document's nodes and edges as a data map; null removes a label.
 */
class LabelMap extends DataProviderAdapter implements DataMap {
    private final DocumentHandle graph;

    LabelMap(DocumentHandle graph) {
        this.graph = graph;
    }

    public Object get(Object item) {
        return graph.getLabel(item);
    }

    public void set(Object item, Object value) {
        graph.setLabel(item, value == null ? null : value.toString());
    }
}
