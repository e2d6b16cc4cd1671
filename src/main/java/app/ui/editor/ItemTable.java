package app.ui.editor;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * The table of an item editor. An edit ends when the focus leaves the table; rows are selected
 * one at a time while the editor is selectable.
 */
class ItemTable extends JTable {
    ItemTable(ItemTableModel model) {
        super(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        getTableHeader().setReorderingAllowed(false);
        setRowHeight(Math.max(getRowHeight(), new JComboBox<String>().getPreferredSize().height));
    }

    @Override
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
        if (((ItemTableModel) getModel()).editor.selectable) {
            super.changeSelection(row, column, toggle, extend);
        }
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(super.getPreferredScrollableViewportSize().width, Math.max(getRowCount(), 3) * getRowHeight());
    }

    /**
     * Shows the column header only where the check column's renderer asks for it.
     */
    @Override
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        TableCellRenderer check = getColumnModel().getColumn(1).getCellRenderer();
        JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this);
        if (pane != null && !(check instanceof CheckRenderer && ((CheckRenderer) check).showHeader)) {
            pane.setColumnHeaderView(null);
        }
    }
}
