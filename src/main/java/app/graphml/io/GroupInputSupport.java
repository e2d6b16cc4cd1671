/*
 * Resizes a group node to the union of its direct children's boxes. The union is grown by a margin
 * on every side plus extra room above for the label, and with keepBox it also encloses the group's
 * current box. A group without children is left unchanged.
 */
package app.graphml.io;

import app.graph.Node;
import app.table.DocumentHandle;

import java.awt.geom.Rectangle2D;

/**
 * Fits a read group around its children, with a margin and room for its label at the top.
 */
class GroupInputSupport implements GroupServices {
    static final double MARGIN = 10;
    static final double LABEL_ROOM = 20;

    GroupInputSupport(GraphMLHandler handler) {
    }

    public void fitGroup(DocumentHandle graph, Node group, boolean keepBox) {
        Rectangle2D box = null;
        for (Node child : graph.getHierarchy().getChildren(group)) {
            Rectangle2D childBox = new Rectangle2D.Double(graph.getX(child), graph.getY(child), graph.getWidth(child), graph.getHeight(child));
            if (box == null) {
                box = childBox;
            } else {
                box.add(childBox);
            }
        }
        if (box == null) {
            return;
        }
        // Example: one child at (0,0) sized 100×50 gives a box at (-10,-30) sized 120×90.
        box.setRect(box.getX() - MARGIN, box.getY() - MARGIN - LABEL_ROOM, box.getWidth() + 2 * MARGIN, box.getHeight() + 2 * MARGIN + LABEL_ROOM);
        if (keepBox) {
            box.add(new Rectangle2D.Double(graph.getX(group), graph.getY(group), graph.getWidth(group), graph.getHeight(group)));
        }
        graph.setLocation(group, box.getX(), box.getY());
        graph.setSize(group, box.getWidth(), box.getHeight());
    }
}
