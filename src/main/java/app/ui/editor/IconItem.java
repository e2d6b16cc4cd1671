package app.ui.editor;

/**
 * An entry of an IconRegistry.
 */
public interface IconItem {
}
