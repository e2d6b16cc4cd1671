package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A node realizer that draws itself: a box filled and bordered, with its first label. Its frame is
 * the node's box in the document: a change of the frame moves the node.
 */
public abstract class ShapeNode extends GraphContext {

    public ShapeNode() {
    }

    /**
     * A realizer with the box, colours, shape and labels of the given one.
     */
    public ShapeNode(GraphContext context) {
        super(context);
    }

    /**
     * A new realizer of this kind made from the given one.
     */
    public abstract GraphContext copy(GraphContext context);

    /**
     * The realizer's size constraints, or null.
     */
    public SizeConstraints getSizeConstraints() {
        return this instanceof SizeConstraints ? (SizeConstraints) this : null;
    }

    /**
     * Sets the frame and gives the node, if the realizer draws one of a document, the same box.
     */
    public void setFrame(double x, double y, double width, double height) {
        super.setFrame(x, y, width, height);
        if (getNode() != null) {
            getNode().getGraph().setBox(getNode(), x, y, width, height);
        }
    }

    public void setSize(double width, double height) {
        setFrame(x, y, width, height);
    }

    public void setLocation(double x, double y) {
        setFrame(x, y, width, height);
    }

    /**
     * Sets the frame; tells whether it changed.
     */
    public boolean setRectangle(double x, double y, double width, double height) {
        boolean changed = x != this.x || y != this.y || width != this.width || height != this.height;
        setFrame(x, y, width, height);
        return changed;
    }

    public boolean containsPoint(double px, double py) {
        return getBoundsRect().contains(px, py);
    }

    /**
     * Whether the box meets the rectangle; the hit point, if given, is set to the rectangle's
     * centre.
     */
    public boolean intersects(double rx, double ry, double rw, double rh, Point2D hit) {
        if (hit != null) {
            hit.setLocation(rx + rw / 2, ry + rh / 2);
        }
        return getBoundsRect().intersects(rx, ry, rw, rh);
    }

    /**
     * Paints the body, then the labels after the first.
     */
    public void paintGroup(Graphics2D g) {
        paintBody(g);
        for (int i = 1; i < labelCount(); i++) {
            getLabels().get(i).setOwner(this);
            getLabels().get(i).paint(g);
        }
    }

    /**
     * Fills and borders the box and paints the first label.
     */
    protected void paintBody(Graphics2D g) {
        Rectangle2D box = new Rectangle2D.Double(x, y, width, height);
        g.setColor(getFill() != null ? getFill() : Canvas.NODE_FILL);
        g.fill(box);
        boolean selected = getNode() != null && getNode().getGraph().isSelected(getNode());
        g.setColor(selected ? Canvas.SELECTION : getBorderColor() != null ? getBorderColor() : Color.BLACK);
        g.setStroke(new BasicStroke(selected ? 3 : 1));
        g.draw(box);
        g.setStroke(new BasicStroke(1));
        if (labelCount() > 0) {
            firstLabel().setOwner(this);
            firstLabel().paint(g);
        }
    }

    void labelChanged(GraphNode label) {
        onLabelChanged(label);
    }

    /**
     * Called when a label's size changed.
     */
    protected void onLabelChanged(GraphNode label) {
    }
}
