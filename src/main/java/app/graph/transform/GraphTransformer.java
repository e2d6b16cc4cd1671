/*
 * Transforms a laid-out graph by one affine operation chosen by number, and finds the rotation
 * that lets the graph fill a view best. doLayout builds the transform once from the current
 * settings, then maps each affected node centre and each bend of each affected edge through it and
 * writes the results back. findBestFitRotationAngle needs no instance: it tries each whole degree,
 * and rotatedBounds measures the box of the graph rotated about the origin.
 */
package app.graph.transform;

import app.graph.Edge;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;
import app.table.DocumentHandle;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Applies one affine operation, about the origin, to the node centres and the bends: 0 mirror
 * (x to -x), 1 mirror (y to -y), 2 rotate by the angle in degrees ((1,0) goes to (0,1) at 90),
 * 3 scale (node sizes too if asked), 4 translate. With selection only, just the selected nodes
 * move, and the bends of edges between two of them.
 */
public class GraphTransformer implements Layouter {
    /**
     * Defaults to 2, so a new transformer rotates by rotationAngle, a quarter turn.
     */
    private int operation = 2;
    private double rotationAngle = 90;
    /**
     * Only operation 3 reads this: for centres always, and for widths and heights when
     * scaleNodeSize is set.
     */
    private double scaleFactor = 1;
    private boolean scaleNodeSize;
    private double translateX;
    private double translateY;
    /**
     * When false, isSelected is never consulted.
     */
    private boolean selectionOnly;

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public double getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(double rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public boolean isScaleNodeSize() {
        return scaleNodeSize;
    }

    public void setScaleNodeSize(boolean scaleNodeSize) {
        this.scaleNodeSize = scaleNodeSize;
    }

    public double getTranslateX() {
        return translateX;
    }

    public void setTranslateX(double translateX) {
        this.translateX = translateX;
    }

    public double getTranslateY() {
        return translateY;
    }

    public void setTranslateY(double translateY) {
        this.translateY = translateY;
    }

    public void setSelectionOnly(boolean selectionOnly) {
        this.selectionOnly = selectionOnly;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        // The transform is built before anything moves, so an unknown operation throws with the
        // graph untouched.
        AffineTransform transform = createTransform();
        for (Node node : graph.nodeList()) {
            if (!selectionOnly || graph.isSelected(node)) {
                Point2D center = transform.transform(new Point2D.Double(graph.getCenterX(node), graph.getCenterY(node)), null);
                // Only scaling changes sizes. Because setCenter runs after setSize, the node ends
                // at the transformed centre whatever setSize does to its position.
                if (operation == 3 && scaleNodeSize) {
                    graph.setSize(node, graph.getWidth(node) * scaleFactor, graph.getHeight(node) * scaleFactor);
                }
                graph.setCenter(node, center.getX(), center.getY());
            }
        }
        for (Edge edge : graph.edgeList()) {
            // An edge with just one selected end keeps its bends where they were.
            if (!selectionOnly || graph.isSelected(edge.source()) && graph.isSelected(edge.target())) {
                // A new list is built and given to setBends; the points returned by getBends are
                // not changed in place.
                List<Point2D> bends = new ArrayList<>();
                for (Point2D bend : graph.getBends(edge)) {
                    bends.add(transform.transform(bend, null));
                }
                graph.setBends(edge, bends);
            }
        }
    }

    private AffineTransform createTransform() {
        switch (operation) {
            case 0:
                return AffineTransform.getScaleInstance(-1, 1);
            case 1:
                return AffineTransform.getScaleInstance(1, -1);
            case 2:
                // Positive angles turn x toward y: at 90 degrees a centre at (10,0) goes to
                // (0,10).
                return AffineTransform.getRotateInstance(Math.toRadians(rotationAngle));
            case 3:
                return AffineTransform.getScaleInstance(scaleFactor, scaleFactor);
            case 4:
                return AffineTransform.getTranslateInstance(translateX, translateY);
            default:
                throw new IllegalStateException("Unknown operation " + operation);
        }
    }

    /**
     * The angle in whole degrees from 0 to 179 at which the rotated graph can be shown largest in
     * a view of the given size; 0 for an empty graph.
     */
    public static double findBestFitRotationAngle(DocumentHandle graph, int width, int height) {
        // Starting at -1 lets angle 0 set the first best for any non-negative view size.
        double bestAngle = 0;
        double bestZoom = -1;
        // Only 0 to 179: another 180 degrees flips every point through the origin, which keeps the
        // box's width and height.
        for (int angle = 0; angle < 180; angle++) {
            Rectangle2D box = rotatedBounds(graph, Math.toRadians(angle));
            // A null box means the graph has no nodes, so 0 is returned at once.
            if (box == null) {
                return 0;
            }
            // The zoom is the scale at which the box fits both sides of the view: a 100x200 box in
            // a 200x100 view gives min(2, 0.5) = 0.5 at 0 degrees, and at 90 the box is 200x100,
            // giving 1, so 90 wins. The 1e-9 floor keeps a zero width or height from dividing by
            // zero.
            double zoom = Math.min(width / Math.max(box.getWidth(), 1e-9), height / Math.max(box.getHeight(), 1e-9));
            // An angle must beat the best zoom by more than rounding, so on a tie the smaller
            // angle stays.
            if (zoom > bestZoom + 1e-9) {
                bestZoom = zoom;
                bestAngle = angle;
            }
        }
        return bestAngle;
    }

    private static Rectangle2D rotatedBounds(LayoutGraph graph, double radians) {
        AffineTransform rotation = AffineTransform.getRotateInstance(radians);
        Rectangle2D box = null;
        for (Node node : graph.nodeList()) {
            Point2D c = rotation.transform(new Point2D.Double(graph.getCenterX(node), graph.getCenterY(node)), null);
            // The box is rebuilt around the rotated centre with the node's unrotated width and
            // height, so node boxes stay axis-aligned.
            Rectangle2D nodeBox = new Rectangle2D.Double(c.getX() - graph.getWidth(node) / 2, c.getY() - graph.getHeight(node) / 2, graph.getWidth(node), graph.getHeight(node));
            // The first node's box becomes the running box; add grows it to cover each further
            // node box and each bend.
            if (box == null) {
                box = nodeBox;
            } else {
                box.add(nodeBox);
            }
        }
        for (Edge edge : graph.edgeList()) {
            for (Point2D bend : graph.getBends(edge)) {
                box.add(rotation.transform(bend, null));
            }
        }
        return box;
    }
}
