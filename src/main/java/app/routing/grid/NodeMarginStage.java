package app.routing.grid;

import app.geom.Rect;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.Margins;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers every node's box grown by its margins and the minimal node to edge distance, and gives
 * each cell the nodes near it (LayoutKeys.START_NODES) and the nodes covering it
 * (LayoutKeys.END_NODES) for the node to edge distance penalty.
 */
class NodeMarginStage extends LayoutStage {

    /**
     * The key of a grown box, so that it is not taken for the node's own box.
     */
    private static final class Vicinity {
        final Node node;

        Vicinity(Node node) {
            this.node = node;
        }
    }

    public void apply(RoutingContext context, LayoutManager manager) {
        super.apply(context, manager);
        LayoutGraph graph = context.getGraph();
        double d = context.getOptions().getNodeToEdgeDistance();
        for (Node node : graph.nodeList()) {
            Rect box = graph.getBox(node);
            Margins m = Margins.of(graph, node);
            manager.addEntry(new Rect(box.getX() - d - m.left, box.getY() - d - m.top,
                    box.getWidth() + 2 * d + m.left + m.right, box.getHeight() + 2 * d + m.top + m.bottom), new Vicinity(node));
        }
    }

    public void fillCell(GridCell cell) {
        List<Node> near = new ArrayList<>();
        for (Entry entry : (List<Entry>) getManager().getItems(cell)) {
            if (entry.getKey() instanceof Vicinity) {
                near.add(((Vicinity) entry.getKey()).node);
            }
        }
        cell.setProperty(LayoutKeys.START_NODES, near);
        cell.setProperty(LayoutKeys.END_NODES, getManager().findLabelNodes(cell));
    }
}
