package app.ui.editor;

/**
 * A part attached to an editor; reloading the editor detaches it from its owner.
 */
interface Value {
    EditorBase getOwner();
}
