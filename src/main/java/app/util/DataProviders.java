package app.util;

import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;

/**
 * Edge providers that answer with a node provider's value at one end of the edge.
 */
public class DataProviders {
    private DataProviders() {
    }

    public static DataProvider createSourceProvider(DataProvider nodeProvider) {
        return new EndProvider(nodeProvider, true);
    }

    public static DataProvider createTargetProvider(DataProvider nodeProvider) {
        return new EndProvider(nodeProvider, false);
    }

    private static class EndProvider implements DataProvider {
        private final DataProvider nodeProvider;
        private final boolean source;

        EndProvider(DataProvider nodeProvider, boolean source) {
            this.nodeProvider = nodeProvider;
            this.source = source;
        }

        private Node end(Object edge) {
            return source ? ((Edge) edge).source() : ((Edge) edge).target();
        }

        public Object get(Object edge) {
            return nodeProvider.get(end(edge));
        }

        public boolean getBool(Object edge) {
            return nodeProvider.getBool(end(edge));
        }
    }
}
