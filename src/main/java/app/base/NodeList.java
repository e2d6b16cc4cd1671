package app.base;

import app.util.MapAdapter;

import java.util.HashMap;

/**
 * A node map filled once, such as a snapshot of the selected nodes.
 */
public class NodeList extends MapAdapter {
    public NodeList() {
        super(new HashMap<>());
    }
}
