package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Paints an animated shape over a canvas's graph: its outline fades as the animation progresses.
 */
class ShapeAnimation implements Drawable {
    private final Canvas canvas;
    private final AnimatedShape shape;

    ShapeAnimation(Canvas canvas, AnimatedShape shape) {
        this.canvas = canvas;
        this.shape = shape;
    }

    public void paint(Graphics2D g) {
        Color c = Canvas.SELECTION;
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), (int) (255 * (1 - 0.7 * shape.progress))));
        g.setStroke(new BasicStroke(2));
        g.draw(shape);
    }
}
