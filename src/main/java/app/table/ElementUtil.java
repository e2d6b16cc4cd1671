package app.table;

import app.base.NodeList;
import app.graph.DataProvider;
import app.graph.Node;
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

    /**
     * The nodes selected now, each marked true; later selection changes don't show in it.
     */
    public static NodeList selectedNodes(DocumentHandle graph) {
        NodeList selection = new NodeList();
        for (Node node : graph.nodeList()) {
            if (graph.isSelected(node)) {
                selection.set(node, Boolean.TRUE);
            }
        }
        return selection;
    }
}
