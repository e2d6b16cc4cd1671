package app.table;

import app.graph.Edge;
import app.graph.Node;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * The canvas's default mouse mode: dragging a box selects the nodes inside it (and the edges
 * between them), a click selects the node under the mouse or clears the selection.
 */
class BoxSelectTool extends ViewMode {
    private Point start;
    private String mode;
    /**
     * The mode that takes the drags after one drag of this one, or null to stay.
     */
    BoxSelectTool next;

    /**
     * The name the mode goes by.
     */
    void setMode(String mode) {
        this.mode = mode;
    }

    public void mousePressed(MouseEvent e) {
        start = e.getPoint();
    }

    public void mouseDragged(MouseEvent e) {
        if (start != null) {
            view.setSelectionBox(box(e));
            selectionBoxAction(box(e), false);
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (start == null) {
            return;
        }
        Rectangle box = box(e);
        start = null;
        view.setSelectionBox(null);
        selectionBoxAction(box, true);
        Rectangle2D world = view.toWorld(box);
        if (world != null) {
            adjustSelectionBox(new Rectangle2D.Double(world.getX(), world.getY(), world.getWidth(), world.getHeight()), true);
        }
        if (next != null) {
            view.setDragMode(next);
        }
    }

    private Rectangle box(MouseEvent e) {
        Rectangle box = new Rectangle(start);
        box.add(e.getPoint());
        return box;
    }

    /**
     * Selects what the box in view coordinates holds once the drag is complete; a box of at most
     * two pixels is a click.
     */
    protected void selectionBoxAction(Rectangle box, boolean dragComplete) {
        if (!dragComplete) {
            return;
        }
        DocumentHandle graph = view.getGraph();
        for (Node node : graph.nodeList()) {
            Rectangle2D bounds = view.getTransform().createTransformedShape(
                    new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node))).getBounds2D();
            boolean click = box.width <= 2 && box.height <= 2;
            graph.setSelected(node, click ? bounds.contains(box.getLocation()) : box.contains(bounds));
        }
        for (Edge edge : graph.edgeList()) {
            graph.setSelected(edge, graph.isSelected(edge.source()) && graph.isSelected(edge.target()));
        }
    }

    /**
     * Called once with the finished box in world coordinates.
     */
    protected void adjustSelectionBox(Rectangle2D.Double box, boolean dragComplete) {
    }
}
