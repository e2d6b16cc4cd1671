package app.layout;

import app.geom.Rect;
import app.geom.Size;

/**
 * The box of a label: where it lies and how large it is.
 */
public class OrientedBox {
    private final Rect bounds;

    public OrientedBox(double x, double y, double width, double height) {
        this.bounds = new Rect(x, y, width, height);
    }

    public Size getSize() {
        return new Size(bounds.getWidth(), bounds.getHeight());
    }

    public Rect getBounds() {
        return bounds;
    }
}
