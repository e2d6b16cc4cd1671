package app.layout2;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * The open group icon: a blank placeholder image, as the program ships no icon art.
 */
public class FallbackOpenIcon extends ImageIcon {
    public FallbackOpenIcon() {
        super(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
