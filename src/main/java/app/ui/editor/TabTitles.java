package app.ui.editor;

/**
 * The tab titles of a tabbed editor.
 */
final class TabTitles {
    private TabTitles() {
    }

    static String title(Row row, TitleFormat format) {
        return format.format(row.getName());
    }
}
