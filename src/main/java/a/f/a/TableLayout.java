package a.f.a;

import a.geom.Insets2;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.partition.Cell;
import app.table.DocumentHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-level columns and rows of a table and the insets around them. It is also the partition
 * grid that a router finds in a graph with a table node: its columns and rows are the swim lanes.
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

    /**
     * The partition grid of the graph: the layout of its first table node, at the node's current
     * box; null when the graph has no table node.
     */
    public static TableLayout get(LayoutGraph graph) {
        if (graph instanceof DocumentHandle document) {
            for (Node node : graph.nodeList()) {
                if (document.contextFor(node) instanceof C table) {
                    return table.getLayout();
                }
            }
        }
        return null;
    }

    public Cell getCell(Row row, Column column) {
        return new Cell(row, column);
    }
}
