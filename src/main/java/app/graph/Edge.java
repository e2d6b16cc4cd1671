package app.graph;

/**
 * A directed edge between two nodes of one document.
 */
public class Edge implements app.base.Item, a.graph.Link {
    private Node source;
    private Node target;
    private int index;

    /**
     * Creates the edge and links it into the edge lists of both ends.
     */
    public Edge(Node source, Node target) {
        this.source = source;
        this.target = target;
        source.outList.add(this);
        target.inList.add(this);
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    /**
     * The end that is not the given node; the source for a node at neither end.
     */
    public Node opposite(Node node) {
        return node == source ? target : source;
    }

    /**
     * The edge's position in its document's edge list.
     */
    public int index() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLoop() {
        return source == target;
    }

    /**
     * Swaps source and target, moving the edge between the end nodes' edge lists.
     */
    public void reverse() {
        unlink();
        Node end = source;
        source = target;
        target = end;
        source.outList.add(this);
        target.inList.add(this);
    }

    /**
     * Removes the edge from the edge lists of both ends.
     */
    public void unlink() {
        source.outList.remove(this);
        target.inList.remove(this);
    }
}
