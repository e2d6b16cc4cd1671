package app.table;

import app.graph.Node;

import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Base of the mouse modes that edit the nodes of their view in place.
 */
abstract class NodeEditingMode extends ViewMode {
    /**
     * The topmost node under the mouse.
     */
    HitResult hitTest(MouseEvent e) {
        Rectangle2D point = view.toWorld(new Rectangle2D.Double(e.getX(), e.getY(), 0, 0));
        DocumentHandle graph = view.getGraph();
        List<Node> nodes = graph.nodeList();
        for (int i = nodes.size() - 1; i >= 0 && point != null; i--) {
            Node node = nodes.get(i);
            if (new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node)).contains(point.getX(), point.getY())) {
                return new HitResult(node);
            }
        }
        return new HitResult(null);
    }

    /**
     * Sets the handler to work on this mode's view, then plays the given events (null ones
     * skipped) into it.
     */
    void registerHandler(EditorMouseHandler handler, MouseEvent... replay) {
        handler.view = view;
        for (MouseEvent e : replay) {
            if (e != null) {
                handler.dispatch(e);
            }
        }
    }

    /**
     * Gives the focus back to the view once an editor component is gone.
     */
    void notifyEditorRemoved() {
        view.requestFocusInWindow();
        view.repaint();
    }
}
