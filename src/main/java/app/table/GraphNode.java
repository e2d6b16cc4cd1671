package app.table;

import a.model.NodeType;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * A label of a node or an edge realizer, or a child node of a table node: its text, the lane its
 * label model places it in (a column or a row, or null), and for a child node its kind and its own
 * realizer.
 */
public class GraphNode implements Cloneable {
    private static final FontMetrics[] METRICS = new FontMetrics[64];
    /**
     * Position codes: top, top left, top right, bottom, bottom left, bottom right, left, right.
     */
    static final byte TOP = 102, TOP_LEFT = 117, TOP_RIGHT = 118, BOTTOM = 101, BOTTOM_LEFT = 119, BOTTOM_RIGHT = 120, LEFT = 115, RIGHT = 116;

    private String text;
    private GraphContext owner;
    private byte position = 100;
    private byte model = 1;
    private byte alignment;
    private byte placement;
    private byte autoSizePolicy;
    private int fontSize = 12;
    private Color backgroundColor;
    private Color textColor = Color.BLACK;
    private double distance = 4;
    private double borderDistance;
    private boolean visible = true;
    private boolean collapsed;
    private Icon icon;
    private a.labeling.FreeLabelModel labelModel = new a.labeling.FreeLabelModel();
    private double contentWidth;
    private double contentHeight;
    private Rectangle2D.Double box = new Rectangle2D.Double();
    private Object modelParameter;
    private NodeType nodeType;
    private GraphContext graphContext;

    public GraphNode() {
        this("");
    }

    public GraphNode(String text) {
        this.text = text;
        updateContentSize();
    }

    /**
     * The realizer the label belongs to; it is told when the label's size changes.
     */
    public void setOwner(GraphContext owner) {
        this.owner = owner;
    }

    public byte getPosition() {
        return position;
    }

    public void setPosition(byte position) {
        this.position = position;
    }

    /**
     * The label model: 1 places the label inside the box, on the side its position names.
     */
    public byte getModel() {
        return model;
    }

    public void setModel(byte model) {
        this.model = model;
    }

    /**
     * The model that places a label of model code 4 by its parameter.
     */
    public a.labeling.FreeLabelModel getLabelModel() {
        return labelModel;
    }

    public void setLabelModel(a.labeling.FreeLabelModel labelModel, Object parameter) {
        this.labelModel = labelModel;
        this.modelParameter = parameter;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        updateContentSize();
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(Color textColor) {
        this.textColor = textColor;
    }

    /**
     * The text alignment in a stretched label: 0 centred, 1 at the left, 2 at the right.
     */
    public void setAlignment(byte alignment) {
        this.alignment = alignment;
    }

    /**
     * 1 stretches a label on the top or bottom side across the box's width.
     */
    public void setPlacement(byte placement) {
        this.placement = placement;
    }

    /**
     * The gap between the label's box and the border of the node.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setBorderDistance(double borderDistance) {
        this.borderDistance = borderDistance;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Whether the content size was set rather than measured; updateContentSize clears it.
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * How the label's size counts for its owner: 0 fully; 2 and 3 not on the top or bottom side;
     * 1 and 3 not on the left or right side; 4 takes the content size as it is.
     */
    public byte getAutoSizePolicy() {
        return autoSizePolicy;
    }

    public void setAutoSizePolicy(byte autoSizePolicy) {
        this.autoSizePolicy = autoSizePolicy;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        updateContentSize();
    }

    public double getContentWidth() {
        return contentWidth;
    }

    public double getContentHeight() {
        return contentHeight;
    }

    /**
     * Measures the text and the icon, with a gap of 2 between them.
     */
    public void updateContentSize() {
        double w = 0;
        double h = 0;
        if (text != null && !text.isEmpty()) {
            FontMetrics metrics = metrics(fontSize);
            w = metrics.stringWidth(text);
            h = metrics.getHeight();
        }
        if (icon != null) {
            w += icon.getIconWidth() + (w > 0 ? 2 : 0);
            h = Math.max(h, icon.getIconHeight());
        }
        setContentSize(w, h);
        collapsed = false;
    }

    public void setContentSize(double width, double height) {
        boolean changed = width != contentWidth || height != contentHeight;
        contentWidth = width;
        contentHeight = height;
        collapsed = true;
        if (changed && owner != null) {
            owner.labelChanged(this);
        }
    }

    /**
     * The width of the label's box: the content plus 2 on each side.
     */
    public double getWidth() {
        return contentWidth + 4;
    }

    public double getHeight() {
        return contentHeight + 4;
    }

    /**
     * Places the label's box on its owner's side that its position names.
     */
    public void updateLocation() {
        if (owner == null) {
            return;
        }
        // the owner's frame as it stands: a group realizer asks for the location while it lays out
        double ox = owner.x;
        double oy = owner.y;
        double ow = owner.width;
        double oh = owner.height;
        double w = getWidth();
        double h = getHeight();
        double d = distance;
        double x = ox + (ow - w) / 2;
        double y = oy + (oh - h) / 2;
        switch (position) {
            case TOP, TOP_LEFT, TOP_RIGHT -> y = oy + (placement == 1 ? 0 : d);
            case BOTTOM, BOTTOM_LEFT, BOTTOM_RIGHT -> y = oy + oh - h - (placement == 1 ? 0 : d);
            case LEFT -> x = ox + d;
            case RIGHT -> x = ox + ow - w - d;
            default -> {
            }
        }
        if (position == TOP_LEFT || position == BOTTOM_LEFT) {
            x = ox + d;
        } else if (position == TOP_RIGHT || position == BOTTOM_RIGHT) {
            x = ox + ow - w - d;
        }
        if (placement == 1 && (position == TOP || position == BOTTOM)) {
            x = ox;
            w = ow;
        }
        box.setRect(x, y, w, h);
    }

    /**
     * The label's box in world coordinates, as last placed.
     */
    public Rectangle2D getBox() {
        return box;
    }

    /**
     * Paints the background, the icon and the text in the label's box.
     */
    public void paint(Graphics2D g) {
        if (!visible) {
            return;
        }
        updateLocation();
        if (backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fill(box);
        }
        double x = box.x + 2;
        if (alignment == 0 || placement != 1) {
            x = box.getCenterX() - contentWidth / 2;
        } else if (alignment == 2) {
            x = box.getMaxX() - 2 - contentWidth;
        }
        if (icon != null) {
            icon.paintIcon(null, g, (int) Math.round(x), (int) Math.round(box.getCenterY() - icon.getIconHeight() / 2.0));
            x += icon.getIconWidth() + 2;
        }
        if (text != null && !text.isEmpty()) {
            Font font = g.getFont();
            g.setFont(font.deriveFont((float) fontSize));
            FontMetrics metrics = g.getFontMetrics();
            g.setColor(textColor);
            g.drawString(text, (float) x, (float) (box.getCenterY() + metrics.getAscent() / 2.0 - 2));
            g.setFont(font);
        }
    }

    private static FontMetrics metrics(int size) {
        int i = Math.min(Math.max(size, 1), METRICS.length - 1);
        if (METRICS[i] == null) {
            Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
            METRICS[i] = g.getFontMetrics(new Font(Font.DIALOG, Font.PLAIN, i));
            g.dispose();
        }
        return METRICS[i];
    }

    /**
     * A copy without an owner.
     */
    public Object clone() {
        try {
            GraphNode copy = (GraphNode) super.clone();
            copy.owner = null;
            copy.box = new Rectangle2D.Double();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        if (!java.util.Objects.equals(text, this.text)) {
            this.text = text;
            updateContentSize();
        }
    }

    public Object getModelParameter() {
        return modelParameter;
    }

    public void setModelParameter(Object modelParameter) {
        this.modelParameter = modelParameter;
    }

    /**
     * The kind of a table's child node, or null for a plain one.
     */
    public NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * The realizer of a table's child node, or null.
     */
    public GraphContext getGraphContext() {
        return graphContext;
    }

    public void setGraphContext(GraphContext graphContext) {
        this.graphContext = graphContext;
    }
}
