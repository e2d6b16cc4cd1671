/*
 * Adapts the lane to the column direction: width and minimum width are the lane's size and
 * minimum, and child columns are its nested lanes.
 */
package a.f.a;

import java.util.List;

/**
 * A column of a table, possibly split into child columns.
 */
public class Column extends Lane implements ColumnGroup {
    /**
     * A new column takes the table's current defaults, for example width 80 and minimum 20, and is
     * never narrower than that minimum.
     */
    Column(C table) {
        super(table, table.getDefaultColumnWidth(), table.getDefaultMinimumColumnWidth(), table.getDefaultColumnInsets());
    }

    public double getWidth() {
        return size();
    }

    public void setWidth(double width) {
        setSize(width);
    }

    public double getMinimumWidth() {
        return minimum();
    }

    public void setMinimumWidth(double minimumWidth) {
        setMinimum(minimumWidth);
    }

    public List getChildColumns() {
        return children;
    }

    public Column addColumn() {
        Column column = new Column(table);
        children.add(column);
        table.lanesChanged();
        return column;
    }

    public double getComputedWidth() {
        return computedSize;
    }

    public void setComputedWidth(double size) {
        computedSize = size;
    }
}
