package app.table;

import java.awt.Graphics2D;

/**
 * Something a canvas paints behind its graph, in view coordinates.
 */
public interface Drawable {
    void paint(Graphics2D g);
}
