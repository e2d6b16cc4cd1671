package app.ui.editor;

/**
 * Where an item editor puts its description pane beside the table.
 */
enum ViewKind {
    DEFAULT, TABLE, HTML_TOP, HTML_LEFT, HTML_BOTTOM
}
