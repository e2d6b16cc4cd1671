/*
 * Serves as the single editor of the value column and delegates to a per-item editor, picked by
 * the OptionItem in column 1 of the edited row. It also listens to each delegate, so a delegate
 * that stops by itself, such as a check box or combo box committing, is checked with item.check
 * before the table hears editingStopped. A refused value keeps the edit open. An optional
 * ColorStyle in the options map recolours the editing component. clear detaches this listener from
 * every delegate and forgets them.
 */
package app.ui.editor;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Edits the value column with each item's own editor. An edit ends only with a value the item
 * accepts (of its type, within its limits); a refused text stays in the field, framed red.
 */
class ValueEditor extends AbstractCellEditor implements TableCellEditor, CellEditorListener {
    private final Map<Object, TableCellEditor> editors = new HashMap<>();
    // The items' values before their first change in this editor, for a cancel.
    private final Map<Object, Object> values = new HashMap<>();
    private Map options;
    private OptionItem item;
    private TableCellEditor current;

    ValueEditor(Map options) {
        this.options = options;
    }

    Map getValues() {
        return values;
    }

    void setOptions(Map options) {
        this.options = options;
    }

    void setItemEditor(OptionItem item, TableCellEditor editor) {
        editor.addCellEditorListener(this);
        editors.put(item, editor);
    }

    void clear() {
        for (TableCellEditor editor : editors.values()) {
            editor.removeCellEditorListener(this);
        }
        editors.clear();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
        // The item and delegate are kept so later calls to getCellEditorValue, stopCellEditing and
        // accepts work on the same edit.
        item = (OptionItem) table.getModel().getValueAt(row, 1);
        current = editors.get(item);
        Component component = current.getTableCellEditorComponent(table, value, selected, row, column);
        // With no options map or no table background set, the component keeps the delegate's own
        // background.
        Object style = options == null ? null : options.get(ItemModel.STYLE_KEY);
        if (style instanceof ColorStyle && ((ColorStyle) style).tableBackground != null) {
            component.setBackground(((ColorStyle) style).tableBackground);
        }
        return component;
    }

    public Object getCellEditorValue() {
        return current.getCellEditorValue();
    }

    @Override
    public boolean stopCellEditing() {
        // accepts runs first, so a refused value never reaches the delegate's stop. Returning
        // false keeps the table editing.
        return accepts() && current.stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        current.cancelCellEditing();
    }

    public void editingStopped(ChangeEvent event) {
        // A self-stopped delegate is forwarded to the table only with an accepted value; otherwise
        // the event is dropped and the edit stays open.
        if (accepts()) {
            fireEditingStopped();
        }
    }

    public void editingCanceled(ChangeEvent event) {
        fireEditingCanceled();
    }

    /**
     * For example, with MAX_VALUE 10 and typed text "12", check throws, the CommitOwner field gets
     * a red border and the result is false. Text such as "abc" for an Integer item fails the same
     * way, since NumberFormatException is an IllegalArgumentException.
     */
    private boolean accepts() {
        try {
            item.check(current.getCellEditorValue());
            return true;
        } catch (IllegalArgumentException e) {
            if (current instanceof CommitOwner) {
                ((CommitOwner) current).textField.setBorder(new LineBorder(Color.red));
            }
            return false;
        }
    }
}
