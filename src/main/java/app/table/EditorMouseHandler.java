package app.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Hands the view's mouse events to an editor component that the view paints at a place in world
 * coordinates, and repaints the view as the component changes.
 */
class EditorMouseHandler extends MouseInputAdapter implements KeyListener {
    Canvas view;
    private JComponent component;
    private AffineTransform transform;

    /**
     * Works for the component, placed in the world by the transform.
     */
    void attach(JComponent component, AffineTransform transform) {
        this.component = component;
        this.transform = transform;
        component.addKeyListener(this);
    }

    void detach() {
        component.removeKeyListener(this);
        component = null;
    }

    /**
     * Sends the event to the component's deepest child under it, in that child's coordinates.
     */
    void dispatch(MouseEvent e) {
        if (component == null) {
            return;
        }
        AffineTransform toView = view.getTransform();
        toView.concatenate(transform);
        Point2D p;
        try {
            p = toView.inverseTransform(e.getPoint(), null);
        } catch (NoninvertibleTransformException ex) {
            return;
        }
        Component target = SwingUtilities.getDeepestComponentAt(component, (int) p.getX(), (int) p.getY());
        if (target != null) {
            Point q = SwingUtilities.convertPoint(component, (int) p.getX(), (int) p.getY(), target);
            target.dispatchEvent(new MouseEvent(target, e.getID(), e.getWhen(), e.getModifiersEx(), q.x, q.y,
                    e.getClickCount(), e.isPopupTrigger(), e.getButton()));
            view.repaint();
        }
    }

    public void mouseClicked(MouseEvent e) {
        dispatch(e);
    }

    public void mousePressed(MouseEvent e) {
        dispatch(e);
    }

    public void mouseReleased(MouseEvent e) {
        dispatch(e);
    }

    public void mouseDragged(MouseEvent e) {
        dispatch(e);
    }

    public void mouseMoved(MouseEvent e) {
        dispatch(e);
    }

    public void keyPressed(KeyEvent e) {
        view.repaint();
    }

    public void keyReleased(KeyEvent e) {
        view.repaint();
    }

    public void keyTyped(KeyEvent e) {
        view.repaint();
    }
}
