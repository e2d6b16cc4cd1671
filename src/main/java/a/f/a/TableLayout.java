package a.f.a;

import a.geom.Insets2;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-level columns and rows of a table and the insets around them.
 */
public class TableLayout implements ColumnGroup, RowGroup {
    private final C table;
    private final List<Column> columns = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private Insets2 insets = new Insets2(0, 0, 0, 0);

    TableLayout(C table) {
        this.table = table;
    }

    public Insets2 getInsets() {
        return insets;
    }

    public void setInsets(Insets2 insets) {
        this.insets = insets;
        table.lanesChanged();
    }

    public List getColumns() {
        return columns;
    }

    public List getRows() {
        return rows;
    }

    public Column addColumn() {
        Column column = new Column(table);
        columns.add(column);
        table.lanesChanged();
        return column;
    }

    public Row addRow() {
        Row row = new Row(table);
        rows.add(row);
        table.lanesChanged();
        return row;
    }
}
