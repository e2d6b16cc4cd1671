package app.table;

import app.graph.Node;
import app.layout2.BoundsView;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
    protected double x;
    protected double y;
    protected double width = DocumentHandle.DEFAULT_SIZE;
    protected double height = DocumentHandle.DEFAULT_SIZE;
    private Color fill;
    private Color borderColor = Color.BLACK;
    private String shape = "rectangle";
    private final List<GraphNode> labels = new ArrayList<>();
    private final List<GraphNode> nodes = new ArrayList<>();

    public GraphContext() {
    }

    /**
     * A realizer with the box, colours, shape and labels of the given one.
     */
    protected GraphContext(GraphContext context) {
        x = context.getX();
        y = context.getY();
        width = context.getWidth();
        height = context.getHeight();
        fill = context.getFill();
        borderColor = context.getBorderColor();
        shape = context.getShape();
        for (GraphNode label : context.getLabels()) {
            addLabel((GraphNode) label.clone());
        }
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
    public boolean isSelected() {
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

    public double getCenterX() {
        return getX() + getWidth() / 2;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2;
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

    public void addLabel(GraphNode label) {
        labels.add(label);
        label.setOwner(this);
    }

    /**
     * The first label; a realizer without labels gets an empty one.
     */
    public GraphNode firstLabel() {
        if (labels.isEmpty()) {
            addLabel(createLabel());
        }
        return labels.get(0);
    }

    /**
     * Called when the size of one of the labels changed.
     */
    void labelChanged(GraphNode label) {
    }

    /**
     * The realizer as a box whose bounds follow its children, or null.
     */
    public BoundsView getHandler() {
        return this instanceof BoundsView ? (BoundsView) this : null;
    }

    /**
     * The realizer's size limits, or null.
     */
    public SizeProvider getSizeProvider() {
        return this instanceof SizeProvider ? (SizeProvider) this : null;
    }

    public Rectangle2D.Double getBoundsRect() {
        return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Adds the realizer's box to the rectangle; a rectangle of negative width counts as empty.
     */
    public void setBoundsRect(Rectangle2D r) {
        if (r.getWidth() < 0) {
            r.setRect(getBoundsRect());
        } else {
            r.add(getBoundsRect());
        }
    }

    /**
     * Writes the box, the colours, the shape and the label texts.
     */
    public void writeState(ObjectOutputStream out) throws IOException {
        out.writeDouble(x);
        out.writeDouble(y);
        out.writeDouble(width);
        out.writeDouble(height);
        out.writeBoolean(fill != null);
        if (fill != null) {
            out.writeInt(fill.getRGB());
        }
        out.writeInt(borderColor.getRGB());
        out.writeUTF(shape);
        out.writeInt(labels.size());
        for (GraphNode label : labels) {
            out.writeUTF(label.getText());
        }
    }

    public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
        x = in.readDouble();
        y = in.readDouble();
        width = in.readDouble();
        height = in.readDouble();
        fill = in.readBoolean() ? new Color(in.readInt(), true) : null;
        borderColor = new Color(in.readInt(), true);
        shape = in.readUTF();
        for (int i = 0, n = in.readInt(); i < n; i++) {
            String text = in.readUTF();
            if (i < labels.size()) {
                labels.get(i).setText(text);
            } else {
                addLabel(new GraphNode(text));
            }
        }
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
