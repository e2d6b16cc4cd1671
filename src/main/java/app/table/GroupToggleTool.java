package app.table;

import app.graph.Node;
import app.layout2.GroupNode;

import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.List;

/**
 * A mouse mode of the canvas: a click on the open/closed icon of a group closes the group to a
 * folder, hiding what it holds, or opens the folder to a group again.
 */
class GroupToggleTool extends ViewMode {

    public void mouseClicked(MouseEvent e) {
        Point2D p;
        try {
            p = view.getTransform().inverseTransform(e.getPoint(), null);
        } catch (NoninvertibleTransformException ex) {
            return;
        }
        DocumentHandle graph = view.getGraph();
        List<Node> nodes = graph.nodeList();
        // inner groups come after the groups holding them, so they are tried first
        for (int i = nodes.size() - 1; i >= 0; i--) {
            Node node = nodes.get(i);
            if (!graph.getHierarchy().isHidden(node) && graph.contextFor(node) instanceof GroupNode group) {
                group.getLabel().updateLocation();
                if (group.getLabel().getBox().contains(p)) {
                    toggle(graph, node);
                    return;
                }
            }
        }
    }

    /**
     * Collapses the group to a folder with its remembered folder size, or expands the folder to a
     * group around its children.
     */
    static void toggle(DocumentHandle graph, Node node) {
        GroupNode group = (GroupNode) graph.contextFor(node);
        boolean collapse = !group.isCollapsed();
        graph.getHierarchy().setFolder(node, collapse);
        if (collapse) {
            group.setCollapsed(true);
            group.setExpanded(false);
        } else {
            // expanded first, so that the group fits its children when it opens, without padding
            group.setExpanded(true);
            group.setCollapsed(false);
        }
    }
}
