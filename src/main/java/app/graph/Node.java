package app.graph;

import app.table.DocumentHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a document's graph. Its geometry, label and style are kept by the document.
 */
public class Node implements app.base.Item, a.graph.Endpoint {
    private final DocumentHandle graph;
    private final int id;
    final List<Edge> outList = new ArrayList<>();
    final List<Edge> inList = new ArrayList<>();

    public Node(DocumentHandle graph, int id) {
        this.graph = graph;
        this.id = id;
    }

    public DocumentHandle getGraph() {
        return graph;
    }

    /**
     * The id the document gave the node; unique within its document.
     */
    public int id() {
        return id;
    }

    public Cursor outEdges() {
        return new Cursor(outList);
    }

    public Cursor inEdges() {
        return new Cursor(inList);
    }

    /**
     * The outgoing and then the incoming edges.
     */
    public List<Edge> edgeList() {
        List<Edge> all = new ArrayList<>(outList);
        all.addAll(inList);
        return all;
    }
}
