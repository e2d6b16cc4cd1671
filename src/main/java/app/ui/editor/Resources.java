/*
 * Builds the editors' icons from one 10-by-10 Swatch class. A Swatch with no colour paints nothing
 * and only takes up space. A coloured Swatch paints a framed square, and the row icon overrides
 * the painting with a triangle. color reads a look-and-feel colour and falls back when none is
 * set.
 */
package app.ui.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * The icons and look-and-feel colours of the editors.
 */
final class Resources {
    private static final int SIZE = 10;

    private Resources() {
    }

    /**
     * A small triangle that marks the title row of a group.
     */
    static Icon rowIcon() {
        return new Swatch(null) {
            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                g.setColor(c.getForeground());
                // With SIZE 10 the points are (x+2,y+1), (x+9,y+5) and (x+2,y+9), a right-pointing
                // triangle in the component's foreground colour.
                g.fillPolygon(new int[] {x + 2, x + SIZE - 1, x + 2}, new int[] {y + 1, y + SIZE / 2, y + SIZE - 1}, 3);
            }
        };
    }

    /**
     * The null colour makes paintIcon draw nothing, yet the icon still reports 10 by 10, the same
     * space as the row icon.
     */
    static Icon blankIcon() {
        return new Swatch(null);
    }

    /**
     * A square of the colour with a dark frame.
     */
    static Icon swatch(Color color) {
        return new Swatch(color);
    }

    static Color color(String uiKey, Color fallback) {
        Color color = UIManager.getColor(uiKey);
        // Returns the fallback when UIManager has no colour under the key.
        return color != null ? color : fallback;
    }

    private static class Swatch implements Icon {
        private final Color color;

        Swatch(Color color) {
            this.color = color;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            if (color != null) {
                g.setColor(color);
                g.fillRect(x, y, SIZE, SIZE);
                g.setColor(Color.darkGray);
                // Graphics.drawRect covers width+1 pixels, so SIZE-1 keeps the frame on the edge
                // pixels 0..9 of the filled square.
                g.drawRect(x, y, SIZE - 1, SIZE - 1);
            }
        }

        public int getIconWidth() {
            return SIZE;
        }

        public int getIconHeight() {
            return SIZE;
        }
    }
}
