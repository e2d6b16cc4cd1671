package app.ui.editor;

/**
 * Owner of the action that an EditorActionListener triggers.
 */
interface EditorController {
    void performAction();
}
