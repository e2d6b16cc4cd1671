package app.layout2;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * The closed group icon: a blank placeholder image, as the program ships no icon art.
 */
public class FallbackClosedIcon implements Icon {
    private final BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.drawImage(image, x, y, null);
    }

    public int getIconWidth() {
        return image.getWidth();
    }

    public int getIconHeight() {
        return image.getHeight();
    }
}
