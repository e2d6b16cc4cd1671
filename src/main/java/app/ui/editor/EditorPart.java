package app.ui.editor;

import javax.swing.JComponent;

/**
 * A node of an editor's part tree: an editor, a group of table cells or a cell.
 */
interface EditorPart {
    JComponent getComponent();
}
