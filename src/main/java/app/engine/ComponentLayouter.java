package app.engine;

import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The component-arrangement stage of a layouter; its style tells how the graph's connected
 * components are placed after the core layout.
 */
public class ComponentLayouter {
    private static final Font LABEL_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    private byte style;

    public void setStyle(byte style) {
        this.style = style;
    }

    /**
     * The connected components of the subgraph that the given nodes induce, each in the order of
     * a breadth-first walk.
     */
    public static List<List<Node>> components(Collection<Node> nodes) {
        Set<Node> scope = new HashSet<>(nodes);
        Set<Node> seen = new HashSet<>();
        List<List<Node>> result = new ArrayList<>();
        for (Node start : nodes) {
            if (!seen.add(start)) {
                continue;
            }
            List<Node> component = new ArrayList<>();
            Deque<Node> queue = new ArrayDeque<>(List.of(start));
            while (!queue.isEmpty()) {
                Node node = queue.poll();
                component.add(node);
                for (Edge edge : node.edgeList()) {
                    Node other = edge.opposite(node);
                    if (scope.contains(other) && seen.add(other)) {
                        queue.add(other);
                    }
                }
            }
            result.add(component);
        }
        return result;
    }

    /**
     * Half the diagonal of the node's box; with labels, at least half the width of its label
     * text as the canvas paints it.
     */
    public static double radius(LayoutGraph graph, Node node, boolean labels) {
        double r = Math.hypot(graph.getWidth(node), graph.getHeight(node)) / 2;
        String label = labels ? graph.getLabel(node) : null;
        if (label != null) {
            Rectangle2D text = textBounds(label);
            r = Math.max(r, Math.hypot(text.getWidth(), text.getHeight()) / 2);
        }
        return r;
    }

    /**
     * The size of a label text as the canvas paints it, or an empty box for null.
     */
    public static Rectangle2D textBounds(String text) {
        return text == null ? new Rectangle2D.Double() : LABEL_FONT.getStringBounds(text, new FontRenderContext(null, true, true));
    }

    /**
     * Places the laid-out components next to each other, in rows about as
     * wide as the square root of their total area, gap apart; the nodes and the bends of their
     * edges move together. The first component keeps its top left corner.
     */
    public void arrange(LayoutGraph graph, List<List<Node>> components, double gap) {
        if (components.size() < 2) {
            return;
        }
        List<Rectangle2D> boxes = new ArrayList<>();
        double area = 0;
        for (List<Node> component : components) {
            Rectangle2D box = null;
            for (Node node : component) {
                Rectangle2D nodeBox = new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node));
                if (box == null) {
                    box = nodeBox;
                } else {
                    box.add(nodeBox);
                }
                for (Edge edge : node.edgeList()) {
                    for (Point2D p : graph.getBends(edge)) {
                        box.add(p);
                    }
                }
            }
            boxes.add(box);
            area += (box.getWidth() + gap) * (box.getHeight() + gap);
        }
        double rowWidth = Math.max(Math.sqrt(area), boxes.get(0).getWidth());
        double x0 = boxes.get(0).getX();
        double x = x0;
        double y = boxes.get(0).getY();
        double rowHeight = 0;
        for (int i = 0; i < components.size(); i++) {
            Rectangle2D box = boxes.get(i);
            if (x > x0 && x + box.getWidth() > x0 + rowWidth) {
                x = x0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            move(graph, components.get(i), x - box.getX(), y - box.getY());
            x += box.getWidth() + gap;
            rowHeight = Math.max(rowHeight, box.getHeight());
        }
    }

    private static void move(LayoutGraph graph, List<Node> component, double dx, double dy) {
        for (Node node : component) {
            graph.setLocation(node, graph.getX(node) + dx, graph.getY(node) + dy);
            for (Edge edge : node.edgeList()) {
                if (edge.source() != node) {
                    continue;
                }
                List<Point2D.Double> bends = graph.getBends(edge);
                for (Point2D.Double p : bends) {
                    p.setLocation(p.x + dx, p.y + dy);
                }
                graph.setBends(edge, bends);
            }
        }
    }
}
