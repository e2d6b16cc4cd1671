package app.table;

import java.awt.Color;

/**
 * How the canvas draws an edge: line colour, target arrow and line type.
 */
public final class EdgeStyle {
    /**
     * The style of every edge: a black solid line with a standard arrow at the target.
     */
    public static final EdgeStyle DEFAULT = new EdgeStyle(Color.BLACK, Arrow.STANDARD, LineType.LINE_1);

    private final Color lineColor;
    private final Arrow targetArrow;
    private final LineType lineType;

    private EdgeStyle(Color lineColor, Arrow targetArrow, LineType lineType) {
        this.lineColor = lineColor;
        this.targetArrow = targetArrow;
        this.lineType = lineType;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public Arrow getTargetArrow() {
        return targetArrow;
    }

    public LineType getLineType() {
        return lineType;
    }
}
