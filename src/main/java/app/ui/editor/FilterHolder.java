package app.ui.editor;

/**
 * Holds the filter that decides which editor parts are accepted; without one, all are.
 */
class FilterHolder {
    ItemFilter filter;

    boolean accepts(EditorPart part) {
        return filter == null || !filter.isExcluded(part);
    }
}
