/*
 * After each finished selection change, reads column 1 of the selected row from the table model.
 * For an OptionItem it builds HTML from the item's qualified name in bold followed by its
 * description text. A group title row, or no selection, passes null to the pane instead.
 */
package app.ui.editor;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the description of the selected item (its key, default and limits) in the editor's
 * description pane.
 */
class SelectionListener implements ListSelectionListener {
    private final ItemEditor editor;

    SelectionListener(ItemEditor editor) {
        this.editor = editor;
    }

    public void valueChanged(ListSelectionEvent event) {
        // Skips the interim events sent while the selection is still moving, so the pane is
        // rebuilt once.
        if (event.getValueIsAdjusting()) {
            return;
        }
        JTable table = ItemEditor.getTable(editor);
        // The row is -1 when nothing is selected.
        int row = table.getSelectedRow();
        Object value = row < 0 ? null : table.getModel().getValueAt(row, 1);
        String html = null;
        if (value instanceof OptionItem) {
            OptionItem item = (OptionItem) value;
            html = "<b>" + ItemEditor.getQualifiedName(item) + "</b><br>" + item.getDescription();
        }
        ItemEditor.setHtmlOf(editor, html);
    }
}
