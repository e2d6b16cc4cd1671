package app.table;

import app.graph.Node;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A node realizer: the box of a node as a file holds it (bounds, fill, border colour, shape name
 * and labels), before it is given to the document or after the document filled it in.
 */
public class GraphContext {
    /**
     * Guard; stays false.
     */
    public static boolean flag;

    private Node node;
    private boolean selected;
    private double x;
    private double y;
    private double width = DocumentHandle.DEFAULT_SIZE;
    private double height = DocumentHandle.DEFAULT_SIZE;
    private Color fill;
    private Color borderColor = Color.BLACK;
    private String shape = "rectangle";
    private final List<GraphNode> labels;
    private final List<GraphNode> nodes = new ArrayList<>();

    public GraphContext() {
        this(new ArrayList<>());
    }

    /**
     * A realizer on the given labels, such as an edge's labels as the layouters place them.
     */
    public GraphContext(List<GraphNode> labels) {
        this.labels = labels;
    }

    /**
     * The node that the document last filled this realizer in for, or null.
     */
    public Node getNode() {
        return node;
    }

    /**
     * Whether the node was selected when the document filled this realizer in.
     */
    public boolean getRow() {
        return selected;
    }

    void setNode(Node node, boolean selected) {
        this.node = node;
        this.selected = selected;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setFrame(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The fill colour, or null for the canvas's default.
     */
    public Color getFill() {
        return fill;
    }

    public void setFill(Color fill) {
        this.fill = fill;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public GraphNode createLabel() {
        return new GraphNode();
    }

    public int labelCount() {
        return labels.size();
    }

    public int size() {
        return labels.size();
    }

    public GraphNode get(int index) {
        return labels.get(index);
    }

    public void addLabel(GraphNode label) {
        labels.add(label);
    }

    /**
     * The labels, live; the first one is the text the document shows.
     */
    public List<GraphNode> getLabels() {
        return labels;
    }

    /**
     * Adds a child node, as a table node holds them.
     */
    public void addNode(GraphNode node) {
        nodes.add(node);
    }

    public List<GraphNode> getNodes() {
        return nodes;
    }
}
