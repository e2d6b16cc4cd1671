package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Paints an animated shape over a canvas's graph: its outline fades as the animation progresses.
 */
class ShapeAnimation implements Drawable {
    private final AnimatedShape shape;

    /**
     * Paints the shape as an overlay of the canvas.
     */
    ShapeAnimation(Canvas canvas, AnimatedShape shape) {
        this.shape = shape;
    }

    public void paint(Graphics2D g) {
        Color c = Canvas.SELECTION;
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) (255 * (1 - 0.7 * shape.progress))));
        g.setStroke(new BasicStroke(2));
        g.draw(shape);
    }
}
