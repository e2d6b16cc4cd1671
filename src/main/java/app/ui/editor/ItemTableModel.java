package app.ui.editor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * The rows of an item editor's table, taken from its part tree: a title row for each group and a
 * row for each cell. Column 0 holds the row marker icon, column 1 the item (or the group)
 * and column 2 the item's value. A value is editable while the editor is editable and the item's
 * bound conditions hold.
 */
class ItemTableModel extends AbstractTableModel {
    private static final String[] COLUMNS = {"", "Option", "Value"};

    final ItemEditor editor;
    private final List<Object> rows = new ArrayList<>();

    ItemTableModel(ItemEditor editor) {
        this.editor = editor;
        collect();
    }

    private void collect() {
        rows.clear();
        for (Iterator parts = editor.parts(); parts.hasNext();) {
            Object part = parts.next();
            if (part instanceof CellEditorModel) {
                CellEditorModel group = (CellEditorModel) part;
                // An untitled group after other rows gets a blank title row that ends the group above.
                if (group.getKey().length() > 0 || !rows.isEmpty()) {
                    rows.add(group);
                }
                for (Iterator cells = group.parts(); cells.hasNext();) {
                    rows.add(cells.next());
                }
            } else {
                rows.add(part);
            }
        }
    }

    @Override
    public void fireTableDataChanged() {
        collect();
        super.fireTableDataChanged();
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    private OptionItem itemAt(int row) {
        Object part = rows.get(row);
        return part instanceof Cell ? ((Cell) part).item : null;
    }

    public Object getValueAt(int row, int column) {
        OptionItem item = itemAt(row);
        switch (column) {
            case 0:
                return item == null && ((EditorGroup) rows.get(row)).getKey().length() > 0 ? ItemEditor.getRowIcon() : ItemEditor.getBlankIcon();
            case 1:
                return item == null ? rows.get(row) : item;
            default:
                return item == null ? null : item.getValue();
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        OptionItem item = itemAt(row);
        return column == 2 && item != null && editor.editable && item.isEnabled();
    }

    /**
     * Sets the item's value, keeping its first value in the editor's value map for a cancel, and
     * redraws all rows, since bound items may change their enabled state.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        OptionItem item = itemAt(row);
        Map values = editor.getValueMap();
        if (!values.containsKey(item)) {
            values.put(item, item.getValue());
        }
        item.setValue(value);
        fireTableRowsUpdated(0, rows.size() - 1);
    }
}
