package app.table;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * The backdrop of a canvas: its whole area filled with one colour. A colour with alpha 0 leaves
 * the area transparent.
 */
public class Background implements Drawable {
    private Canvas canvas;
    private Color color = Color.WHITE;

    public Background(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /**
     * The canvas whose area this backdrop fills.
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void paint(Graphics2D g) {
        g.setColor(color);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
    }
}
