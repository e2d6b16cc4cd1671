package a.graph;

import java.util.List;

/**
 * Walks a list of endpoints: next() gives the endpoint at the cursor, advance() moves on.
 */
public class EndpointCursor {
    private final List<? extends Endpoint> items;
    private int index;

    public EndpointCursor(List<? extends Endpoint> items) {
        this.items = items;
    }

    public boolean hasMore() {
        return index < items.size();
    }

    public Endpoint next() {
        return items.get(index);
    }

    public void advance() {
        index++;
    }

    public int size() {
        return items.size();
    }
}
