package app.ui.editor;

/**
 * A row property (Row.VALUE_KEY) that decides and follows whether the row's group is editable.
 */
interface EditableValue {
    boolean isEditable();

    void setEditable(boolean editable);
}
