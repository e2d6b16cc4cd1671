package app.layout;

import app.geom.Rect;
import app.geom.Size;

/**
 * Places a node label as the canvas draws it: centred on the node, its text's ascent half above
 * the centre line, 2 units higher.
 */
public class NodeLabelModel {
    private final double ascent;

    public NodeLabelModel(double ascent) {
        this.ascent = ascent;
    }

    /**
     * How far the text reaches above its baseline.
     */
    public double getAscent() {
        return ascent;
    }

    public OrientedBox getPlacement(Size size, Rect node, Object parameter) {
        double baseline = node.getY() + node.getHeight() / 2 + ascent / 2 - 2;
        return new OrientedBox(node.getX() + (node.getWidth() - size.width) / 2, baseline - ascent, size.width, size.height);
    }
}
