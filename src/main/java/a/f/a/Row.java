/*
 * Adapts the lane to the row direction: height and minimum height are the lane's size and minimum,
 * and child rows are its nested lanes.
 */
package a.f.a;

import java.util.List;

/**
 * A row of a table, possibly split into child rows.
 */
public class Row extends Lane implements RowGroup {
    Row(C table) {
        super(table, table.getDefaultRowHeight(), table.getDefaultMinimumRowHeight(), table.getDefaultRowInsets());
    }

    public double getHeight() {
        return size();
    }

    public void setHeight(double height) {
        setSize(height);
    }

    public double getMinimumHeight() {
        return minimum();
    }

    public void setMinimumHeight(double minimumHeight) {
        setMinimum(minimumHeight);
    }

    public List getChildRows() {
        return children;
    }

    /**
     * Adding a child calls lanesChanged so that an auto-resizing table can grow, since the parent
     * row's extent now counts its children plus its insets.
     */
    public Row addRow() {
        Row row = new Row(table);
        children.add(row);
        table.lanesChanged();
        return row;
    }

    public double getComputedHeight() {
        return computedSize;
    }

    public void setComputedHeight(double size) {
        computedSize = size;
    }
}
