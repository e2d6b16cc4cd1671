package app.ui.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * A cell editor over a text field: Enter commits the text; a value the user has not typed over
 * is given back as it came.
 */
class CommitOwner extends AbstractCellEditor implements TableCellEditor, EditorController, DeferredOwner {
    final JTextComponent textField;
    // The component in the cell: the text field, or a panel holding it.
    JComponent component;
    Object value;
    private boolean unchanged;

    CommitOwner() {
        JTextField field = new JTextField();
        field.addActionListener(new EditorActionListener(this));
        field.getDocument().addDocumentListener(new TextChangeListener(this));
        textField = field;
        component = field;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column) {
        this.value = value;
        textField.setText(ItemModel.text(value));
        textField.setBorder(new LineBorder(Color.black));
        setUnchanged(true);
        SwingUtilities.invokeLater(new DeferredRunnable(this));
        return component;
    }

    void setUnchanged(boolean unchanged) {
        this.unchanged = unchanged;
    }

    /**
     * The value given to the editor while the text is untouched, else the text.
     */
    Object getValue() {
        return unchanged ? value : textField.getText();
    }

    public Object getCellEditorValue() {
        return getValue();
    }

    public void performAction() {
        stopCellEditing();
    }

    /**
     * Focuses the field once it is shown, all text selected while untouched.
     */
    public void runDeferred() {
        textField.requestFocusInWindow();
        if (unchanged) {
            textField.selectAll();
        }
    }
}
