package app.layout;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

/**
 * A node label as the layouters see it: the size of its text in the canvas's font and the model
 * that places it at its node.
 */
public class LabelLayout {
    /**
     * The font the canvas draws labels in.
     */
    private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    private static final FontRenderContext CONTEXT = new FontRenderContext(null, false, false);

    private final OrientedBox box;
    private final NodeLabelModel model;

    public LabelLayout(String text) {
        Rectangle2D bounds = FONT.getStringBounds(text, CONTEXT);
        LineMetrics metrics = FONT.getLineMetrics(text, CONTEXT);
        this.box = new OrientedBox(0, 0, bounds.getWidth(), metrics.getAscent() + metrics.getDescent());
        this.model = new NodeLabelModel(metrics.getAscent());
    }

    public OrientedBox getOrientedBox() {
        return box;
    }

    public NodeLabelModel getModel() {
        return model;
    }

    /**
     * The place of the label in its model; the model has one place.
     */
    public Object getModelParameter() {
        return null;
    }
}
