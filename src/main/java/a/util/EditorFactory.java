package a.util;

import app.graph.DataProvider;
import app.table.NodeCellEditor;
import app.util.DataProviderAdapter;

/**
 * Value maps for the in-place node editor.
 */
public final class EditorFactory {
    private EditorFactory() {
    }

    /**
     * A map that gives the editor for every node.
     */
    public static DataProvider createValueMap(NodeCellEditor editor) {
        return new DataProviderAdapter() {
            public Object get(Object node) {
                return editor;
            }
        };
    }
}
