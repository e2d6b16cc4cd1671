package app.table;

/**
 * A label of a node or an edge realizer.
 */
public class GraphNode {
    private String text;

    public GraphNode() {
        this("");
    }

    public GraphNode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
