package app.table;

import javax.swing.CellEditor;
import javax.swing.JComponent;

/**
 * Edits the value of a node in place with a Swing component.
 */
public interface NodeCellEditor extends CellEditor {
    /**
     * The component that edits the value, set up for the node; selected tells whether the node is
     * selected.
     */
    JComponent getNodeCellEditorComponent(Canvas view, GraphContext node, Object value, boolean selected);
}
