package app.table;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * An edge realizer: the path of an edge (end points and bends), its line colour, arrows and labels,
 * as a file holds it.
 */
public class EdgeGraphics {
    private Point2D sourcePoint;
    private Point2D targetPoint;
    private final List<Point2D> points = new ArrayList<>();
    private Color lineColor = Color.BLACK;
    private String sourceArrow = "none";
    private String targetArrow = "standard";
    private final List<GraphNode> labels = new ArrayList<>();

    /**
     * Where the edge leaves its source, or null where not known.
     */
    public Point2D getSourcePoint() {
        return sourcePoint;
    }

    public void setSourcePoint(Point2D sourcePoint) {
        this.sourcePoint = sourcePoint;
    }

    public Point2D getTargetPoint() {
        return targetPoint;
    }

    public void setTargetPoint(Point2D targetPoint) {
        this.targetPoint = targetPoint;
    }

    /**
     * The bends from source to target, live.
     */
    public List<Point2D> getPoints() {
        return points;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public String getSourceArrow() {
        return sourceArrow;
    }

    public void setSourceArrow(String sourceArrow) {
        this.sourceArrow = sourceArrow;
    }

    public String getTargetArrow() {
        return targetArrow;
    }

    public void setTargetArrow(String targetArrow) {
        this.targetArrow = targetArrow;
    }

    /**
     * The labels, live; the first one is the text the document shows.
     */
    public List<GraphNode> getLabels() {
        return labels;
    }
}
