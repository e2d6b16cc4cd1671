package app.table;

import app.graph.DataProvider;
import app.util.DataProviderAdapter;

/**
 * Data providers over a document's state.
 */
public class ElementUtil {
    private ElementUtil() {
    }

    /**
     * Tells for a node (or an edge) whether it is selected in the document.
     */
    public static DataProvider createSelectionProvider(final DocumentHandle graph) {
        return new DataProviderAdapter() {
            @Override
            public boolean getBool(Object item) {
                return graph.isSelected(item);
            }
        };
    }
}
