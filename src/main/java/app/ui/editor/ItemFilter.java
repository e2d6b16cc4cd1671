package app.ui.editor;

import java.util.Collection;

/**
 * Decides which editor parts are left out.
 */
interface ItemFilter {
    boolean isExcluded(EditorPart part);

    /**
     * Removes the excluded parts from the collection.
     */
    void removeAll(Collection parts);
}
