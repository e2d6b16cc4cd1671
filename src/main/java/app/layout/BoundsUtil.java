package app.layout;

import app.base.Cursor;
import app.graph.Node;

import java.awt.geom.Rectangle2D;

/**
 * Measures node boxes.
 */
public class BoundsUtil {
    private BoundsUtil() {
    }

    /**
     * The box around the nodes of the cursor in the graph that is the region's content; an empty
     * box at 0,0 without nodes. The result may be changed by the caller.
     */
    public static Rectangle2D measure(Region region, Object content, Cursor nodes) {
        LayoutGraph graph = (LayoutGraph) content;
        Rectangle2D result = null;
        for (; nodes.hasNext(); nodes.advance()) {
            Node node = (Node) nodes.next();
            Rectangle2D box = new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node));
            if (result == null) {
                result = box;
            } else {
                result.add(box);
            }
        }
        return result != null ? result : new Rectangle2D.Double();
    }
}
