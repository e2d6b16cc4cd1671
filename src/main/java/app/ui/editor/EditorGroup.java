package app.ui.editor;

/**
 * A titled group of cells inside an editor.
 */
interface EditorGroup extends EditorPart {
    String getKey();

    boolean isEditable();

    void setEditable(boolean editable);
}
