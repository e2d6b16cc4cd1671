package app.ui.editor;

/**
 * Builds the editor of each section for a tabbed editor.
 */
interface EditorFactory {
    EditorPart createEditor(Row row);

    TitleFormat createTitleFormat();
}
