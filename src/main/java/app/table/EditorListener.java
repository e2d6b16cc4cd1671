package app.table;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Ends a node editor's edit when its cell editor stops (storing the value) or cancels.
 */
class EditorListener implements CellEditorListener {
    private final NodeCellEditorMode editor;

    EditorListener(NodeCellEditorMode editor) {
        this.editor = editor;
    }

    public void editingStopped(ChangeEvent e) {
        editor.commitEditor();
    }

    public void editingCanceled(ChangeEvent e) {
        editor.cleanupEditor();
    }
}
