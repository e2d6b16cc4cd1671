/*
 * Wraps a text-field DefaultCellEditor so the node editing mode can place it over a node.
 * getNodeCellEditorComponent loads the value into the field, and Escape cancels editing through
 * the editor's listeners.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Edits a node's label in a text field: Enter stores the text, Escape cancels.
 */
class LabelCellEditor extends DefaultCellEditor implements NodeCellEditor {
    LabelCellEditor() {
        super(new JTextField());
        JComponent field = (JComponent) getComponent();
        // The binding sits in the field's focused input map, so Escape acts only while the field
        // has focus.
        field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        field.getActionMap().put("cancel", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancelCellEditing();
            }
        });
    }

    public JComponent getNodeCellEditorComponent(Canvas view, GraphContext node, Object value, boolean selected) {
        delegate.setValue(value);
        return (JComponent) getComponent();
    }
}
