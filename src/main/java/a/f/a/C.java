package a.f.a;

import a.geom.Insets2;
import app.table.GraphContext;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A table node: a node box divided into columns and rows (lanes), each of which may be divided
 * again. New lanes take the table's default sizes and insets. With auto-resize on, the box grows to
 * hold its lanes.
 */
public class C extends GraphContext {
    private final TableLayout layout = new TableLayout(this);
    private double defaultMinimumColumnWidth = 20;
    private double defaultColumnWidth = 80;
    private double defaultMinimumRowHeight = 20;
    private double defaultRowHeight = 60;
    private boolean autoResizeTable = true;
    private Insets2 defaultColumnInsets = new Insets2(20, 0, 0, 0);
    private Insets2 defaultRowInsets = new Insets2(0, 20, 0, 0);

    public TableLayout getLayout() {
        return layout;
    }

    public double getDefaultMinimumColumnWidth() {
        return defaultMinimumColumnWidth;
    }

    public void setDefaultMinimumColumnWidth(double value) {
        defaultMinimumColumnWidth = value;
    }

    public double getDefaultColumnWidth() {
        return defaultColumnWidth;
    }

    public void setDefaultColumnWidth(double value) {
        defaultColumnWidth = value;
    }

    public double getDefaultMinimumRowHeight() {
        return defaultMinimumRowHeight;
    }

    public void setDefaultMinimumRowHeight(double value) {
        defaultMinimumRowHeight = value;
    }

    public double getDefaultRowHeight() {
        return defaultRowHeight;
    }

    public void setDefaultRowHeight(double value) {
        defaultRowHeight = value;
    }

    public boolean isAutoResizeTable() {
        return autoResizeTable;
    }

    public void setAutoResizeTable(boolean autoResizeTable) {
        this.autoResizeTable = autoResizeTable;
        lanesChanged();
    }

    /**
     * The insets of new columns; null for none.
     */
    public Insets2 getDefaultColumnInsets() {
        return defaultColumnInsets;
    }

    public void setDefaultColumnInsets(Insets2 insets) {
        defaultColumnInsets = insets;
    }

    public Insets2 getDefaultRowInsets() {
        return defaultRowInsets;
    }

    public void setDefaultRowInsets(Insets2 insets) {
        defaultRowInsets = insets;
    }

    /**
     * With auto-resize on, grows the box to the lanes and the layout insets.
     */
    void lanesChanged() {
        if (autoResizeTable) {
            Insets2 insets = layout.getInsets();
            double width = insets.left + insets.right + extent(layout.getColumns(), true);
            double height = insets.top + insets.bottom + extent(layout.getRows(), false);
            setFrame(getX(), getY(), Math.max(getWidth(), width), Math.max(getHeight(), height));
        }
    }

    /**
     * The summed extents of the lanes.
     */
    static double extent(List lanes, boolean columns) {
        double sum = 0;
        for (Object lane : lanes) {
            sum += ((Lane) lane).extent(columns);
        }
        return sum;
    }

    /**
     * The lines between the lanes and below their insets, in world coordinates of the node's box.
     */
    public List<Line2D> laneLines() {
        List<Line2D> lines = new ArrayList<>();
        Insets2 insets = layout.getInsets();
        double top = getY() + insets.top;
        double bottom = getY() + getHeight() - insets.bottom;
        double left = getX() + insets.left;
        double right = getX() + getWidth() - insets.right;
        addLines(lines, layout.getColumns(), true, left, top, bottom);
        addLines(lines, layout.getRows(), false, top, left, right);
        return lines;
    }

    /**
     * Lines after each lane but the last, across from start to end, then those inside each lane.
     */
    private static void addLines(List<Line2D> lines, List lanes, boolean columns, double at, double start, double end) {
        for (int i = 0; i < lanes.size(); i++) {
            Lane lane = (Lane) lanes.get(i);
            Insets2 in = lane.getInsets();
            double inner = at + (columns ? in.left : in.top);
            double innerStart = start + (columns ? in.top : in.left);
            if ((columns ? in.top : in.left) > 0) {
                lines.add(line(!columns, innerStart, at, at + lane.extent(columns)));
            }
            addLines(lines, lane.children, columns, inner, innerStart, end);
            at += lane.extent(columns);
            if (i < lanes.size() - 1) {
                lines.add(line(columns, at, start, end));
            }
        }
    }

    /**
     * A line across the lane direction at the position, from start to end.
     */
    private static Line2D line(boolean columns, double at, double start, double end) {
        return columns ? new Line2D.Double(at, start, at, end) : new Line2D.Double(start, at, end, at);
    }
}
