package app.table;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

/**
 * Paints a Swing component over the view's graph, placed in world coordinates by a transform and
 * scaled with the view's zoom.
 */
class ComponentOverlay implements Drawable {
    private final Canvas view;
    private final JComponent component;
    private final AffineTransform transform;

    ComponentOverlay(Canvas view, JComponent component, AffineTransform transform) {
        this.view = view;
        this.component = component;
        this.transform = transform;
        component.setDoubleBuffered(false);
    }

    public void paint(Graphics2D g) {
        g.transform(view.getTransform());
        g.transform(transform);
        g.clipRect(0, 0, component.getWidth(), component.getHeight());
        component.paint(g);
    }
}
