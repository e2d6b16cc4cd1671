package app.table;

import java.awt.Graphics2D;

/**
 * Something a canvas paints behind or over its graph, in view coordinates.
 */
public interface Drawable {
    void paint(Graphics2D g);
}
