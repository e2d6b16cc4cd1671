package app.layouter.shuffle;

import app.graph.DataProvider;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Removes node overlaps. The nodes are taken from the middle of the graph outwards; a node that
 * comes closer to an earlier one than the minimal distance moves in a straight line until it
 * keeps that distance to all earlier nodes. Nodes without such a conflict stay where they are.
 * The overlap criterium picks the direction against the earlier node it overlaps most:
 * 0 across the narrower side of the intersection box, 1 away from its centre, 2 the shortest of
 * the four axis moves. In compact mode the node may also move the opposite way when that is
 * shorter.
 */
public class NodeShuffler implements Layouter {
    /**
     * Node provider of each node's minimal distance (a Number), read with node distances on.
     */
    public static final Object MINIMAL_DISTANCE_KEY = "NodeShuffler.MINIMAL_DISTANCE";

    private static final double EPSILON = 1e-6;

    private double minimalNodeDistance = 10;
    private byte overlapCriterium = 0;
    private double padding;
    private boolean compactMode;
    private boolean useNodeDistances;

    public double getMinimalNodeDistance() {
        return minimalNodeDistance;
    }

    public byte getOverlapCriterium() {
        return overlapCriterium;
    }

    public void setOverlapCriterium(byte overlapCriterium) {
        this.overlapCriterium = overlapCriterium;
    }

    /**
     * Space added around every node box.
     */
    public void setPadding(double padding) {
        this.padding = padding;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setUseNodeDistances(boolean useNodeDistances) {
        this.useNodeDistances = useNodeDistances;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        DataProvider distances = useNodeDistances ? graph.getDataProvider(MINIMAL_DISTANCE_KEY) : null;
        Map<Node, Rectangle2D.Double> boxes = new HashMap<>();
        Map<Node, Double> gaps = new HashMap<>();
        double midX = 0;
        double midY = 0;
        for (Node node : graph.nodeList()) {
            boxes.put(node, new Rectangle2D.Double(graph.getX(node) - padding, graph.getY(node) - padding, graph.getWidth(node) + 2 * padding, graph.getHeight(node) + 2 * padding));
            Object distance = distances != null ? distances.get(node) : null;
            gaps.put(node, distance instanceof Number ? ((Number) distance).doubleValue() : minimalNodeDistance);
            midX += graph.getCenterX(node) / graph.nodeList().size();
            midY += graph.getCenterY(node) / graph.nodeList().size();
        }
        final double x0 = midX;
        final double y0 = midY;
        List<Node> order = new ArrayList<>(graph.nodeList());
        order.sort(Comparator.comparingDouble(n -> Math.hypot(boxes.get(n).getCenterX() - x0, boxes.get(n).getCenterY() - y0)));
        List<Node> placed = new ArrayList<>();
        for (Node node : order) {
            Rectangle2D.Double box = boxes.get(node);
            Node worst = null;
            double worstArea = -1;
            for (Node other : placed) {
                Rectangle2D grown = grow(boxes.get(other), gap(gaps, node, other));
                if (overlaps(box, grown)) {
                    Rectangle2D cut = box.createIntersection(grown);
                    if (cut.getWidth() * cut.getHeight() > worstArea) {
                        worstArea = cut.getWidth() * cut.getHeight();
                        worst = other;
                    }
                }
            }
            if (worst != null) {
                double[] move = chooseMove(node, worst, placed, boxes, gaps);
                box.x += move[0];
                box.y += move[1];
                graph.setLocation(node, box.x + padding, box.y + padding);
            }
            placed.add(node);
        }
    }

    /**
     * The move (dx, dy) that the criterium gives for the node against the earlier node it
     * overlaps most.
     */
    private double[] chooseMove(Node node, Node worst, List<Node> placed, Map<Node, Rectangle2D.Double> boxes, Map<Node, Double> gaps) {
        Rectangle2D box = boxes.get(node);
        List<double[]> directions = new ArrayList<>();
        double vx = box.getCenterX() - boxes.get(worst).getCenterX();
        double vy = box.getCenterY() - boxes.get(worst).getCenterY();
        if (overlapCriterium == 2) {
            directions.add(new double[] {1, 0});
            directions.add(new double[] {-1, 0});
            directions.add(new double[] {0, 1});
            directions.add(new double[] {0, -1});
        } else if (overlapCriterium == 1) {
            double length = Math.hypot(vx, vy);
            directions.add(length < EPSILON ? new double[] {1, 0} : new double[] {vx / length, vy / length});
        } else {
            Rectangle2D cut = box.createIntersection(grow(boxes.get(worst), gap(gaps, node, worst)));
            if (cut.getWidth() <= cut.getHeight()) {
                directions.add(new double[] {vx < 0 ? -1 : 1, 0});
            } else {
                directions.add(new double[] {0, vy < 0 ? -1 : 1});
            }
        }
        if (compactMode && overlapCriterium != 2) {
            directions.add(new double[] {-directions.get(0)[0], -directions.get(0)[1]});
        }
        double[] best = null;
        double bestLength = Double.MAX_VALUE;
        for (double[] direction : directions) {
            double t = freeDistance(node, box, direction, placed, boxes, gaps);
            if (t < bestLength) {
                bestLength = t;
                best = new double[] {direction[0] * t, direction[1] * t};
            }
        }
        return best;
    }

    /**
     * How far the box must go in the direction until it keeps the distance to every placed node.
     */
    private static double freeDistance(Node node, Rectangle2D box, double[] direction, List<Node> placed, Map<Node, Rectangle2D.Double> boxes, Map<Node, Double> gaps) {
        double t = 0;
        boolean moved = true;
        while (moved) {
            moved = false;
            Rectangle2D at = new Rectangle2D.Double(box.getX() + direction[0] * t, box.getY() + direction[1] * t, box.getWidth(), box.getHeight());
            for (Node other : placed) {
                Rectangle2D grown = grow(boxes.get(other), gap(gaps, node, other));
                if (overlaps(at, grown)) {
                    t = Math.max(t, separation(box, grown, direction));
                    moved = true;
                }
            }
        }
        return t;
    }

    /**
     * The least distance along the direction after which the box no longer overlaps the other.
     */
    private static double separation(Rectangle2D box, Rectangle2D other, double[] direction) {
        double tx = Double.MAX_VALUE;
        double ty = Double.MAX_VALUE;
        if (direction[0] > 0) {
            tx = (other.getMaxX() - box.getMinX()) / direction[0];
        } else if (direction[0] < 0) {
            tx = (other.getMinX() - box.getMaxX()) / direction[0];
        }
        if (direction[1] > 0) {
            ty = (other.getMaxY() - box.getMinY()) / direction[1];
        } else if (direction[1] < 0) {
            ty = (other.getMinY() - box.getMaxY()) / direction[1];
        }
        return Math.min(tx, ty);
    }

    private static boolean overlaps(Rectangle2D a, Rectangle2D b) {
        return a.getMinX() < b.getMaxX() - EPSILON && b.getMinX() < a.getMaxX() - EPSILON
            && a.getMinY() < b.getMaxY() - EPSILON && b.getMinY() < a.getMaxY() - EPSILON;
    }

    private static double gap(Map<Node, Double> gaps, Node a, Node b) {
        return Math.max(gaps.get(a), gaps.get(b));
    }

    private static Rectangle2D grow(Rectangle2D box, double gap) {
        return new Rectangle2D.Double(box.getX() - gap, box.getY() - gap, box.getWidth() + 2 * gap, box.getHeight() + 2 * gap);
    }
}
