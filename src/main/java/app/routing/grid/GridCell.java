package app.routing.grid;

import app.geom.Rect;

import java.util.HashMap;

/**
 * A cell of the partition: a rectangle with the properties the stages give it.
 */
class GridCell {
    private final Rect bounds;
    private final HashMap properties = new HashMap();
    private LabelCoverage coverage;
    private final RouteSink sink = new RouteSink();
    final int column;
    final int lastColumn;
    final int row;

    /**
     * A cell of the partition's row that spans the grid columns column to lastColumn.
     */
    GridCell(Rect bounds, int column, int lastColumn, int row) {
        this.bounds = bounds;
        this.column = column;
        this.lastColumn = lastColumn;
        this.row = row;
    }

    Rect getBounds() {
        return bounds;
    }

    double getMinX() {
        return bounds.getX();
    }

    double getMaxX() {
        return bounds.getX() + bounds.getWidth();
    }

    double getMinY() {
        return bounds.getY();
    }

    double getMaxY() {
        return bounds.getY() + bounds.getHeight();
    }

    void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    Object getProperty(Object key) {
        return properties.get(key);
    }

    /**
     * The sections of fixed edges in the cell.
     */
    RouteSink getSink() {
        return sink;
    }

    void setCoverage(LabelCoverage coverage) {
        this.coverage = coverage;
    }

    LabelCoverage getCoverage() {
        return coverage;
    }

    /**
     * The cell's whole width (PRIMARY, a horizontal interval) or height (SECONDARY).
     */
    BorderInterval getOwner(CellAxis kind) {
        return kind == CellAxis.PRIMARY ? new BorderInterval(getMinX(), getMaxX(), getMinY(), false) : new BorderInterval(getMinY(), getMaxY(), getMinX(), true);
    }
}
