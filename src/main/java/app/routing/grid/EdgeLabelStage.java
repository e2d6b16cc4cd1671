package app.routing.grid;

import app.base.Cursor;
import app.geom.LineSegment;
import app.geom.Rect;
import app.geom.Size;
import app.graph.Edge;
import app.layout.LabelLayout;
import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * With edge labels considered, registers the label box of every labelled edge that is not routed
 * now, where the canvas draws it (from the middle of its middle segment), and gives each cell the
 * crossing factors (1 each) of the labels covering it under LayoutKeys.LABEL_WEIGHTS.
 */
class EdgeLabelStage extends LayoutStage {
    private boolean enabled;

    /**
     * The key of an edge label's box.
     */
    private static final class EdgeLabel {
    }

    public void apply(RoutingContext context, LayoutManager manager) {
        super.apply(context, manager);
        enabled = context.getOptions().isConsiderEdgeLabels();
        if (!enabled) {
            return;
        }
        Set<Object> routed = new HashSet<>();
        for (Cursor c = context.getRegion().getItems().cursor(); c.hasNext(); c.advance()) {
            routed.add(c.next());
        }
        LayoutGraph graph = context.getGraph();
        for (Edge edge : graph.edgeList()) {
            String text = graph.getLabel(edge);
            if (text == null || routed.contains(edge)) {
                continue;
            }
            LineSegment[] segments = Options.segments(edge, graph);
            LineSegment middle = segments[segments.length / 2];
            double x = (middle.getStart().x + middle.getEnd().x) / 2 + 3;
            double baseline = (middle.getStart().y + middle.getEnd().y) / 2 - 3;
            LabelLayout label = new LabelLayout(text);
            Size size = label.getOrientedBox().getSize();
            manager.addEntry(new Rect(x, baseline - label.getModel().getAscent(), size.width, size.height), new EdgeLabel());
        }
    }

    public void fillCell(GridCell cell) {
        if (!enabled) {
            return;
        }
        List<Double> weights = new ArrayList<>();
        for (Entry entry : (List<Entry>) getManager().getItems(cell)) {
            if (entry.getKey() instanceof EdgeLabel) {
                weights.add(1.0);
            }
        }
        cell.setProperty(LayoutKeys.LABEL_WEIGHTS, weights);
    }
}
