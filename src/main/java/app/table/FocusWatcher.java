/*
 * On each property change, reads the keyboard focus manager's permanent focus owner and ends the
 * node editor's open edit when that owner has moved away.
 */
package app.table;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Ends a node editor's edit (stopping it, else cancelling it) when the focus moves elsewhere in the
 * view's window.
 */
class FocusWatcher implements PropertyChangeListener {
    private final NodeCellEditorMode editor;
    private final KeyboardFocusManager focusManager;

    FocusWatcher(NodeCellEditorMode editor, KeyboardFocusManager focusManager) {
        this.editor = editor;
        this.focusManager = focusManager;
    }

    public void propertyChange(PropertyChangeEvent e) {
        Component owner = focusManager.getPermanentFocusOwner();
        Canvas view = editor.view;
        // Only an owner outside the glass pane but in the view's window counts; focus moving to
        // another window, or to none, keeps the edit.
        if (editor.isEditing() && owner != null && !SwingUtilities.isDescendingFrom(owner, view.getGlassPane())
                && SwingUtilities.getRoot(owner) == SwingUtilities.getRoot(view)) {
            // A refused stop falls back to a cancel, so the edit always ends.
            if (!editor.stopEditing()) {
                editor.cancelEditing();
            }
        }
    }
}
