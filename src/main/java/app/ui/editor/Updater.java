package app.ui.editor;

import java.util.Map;

/**
 * Brings an editor part up to date with its option set.
 */
interface Updater {
    void update(AttributeMap model, EditorPart part, Map options);
}
