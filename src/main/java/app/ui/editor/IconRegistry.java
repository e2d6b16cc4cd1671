package app.ui.editor;

import java.net.URL;
import java.util.Collection;

import javax.swing.Icon;

/**
 * Provides a simple interface for cataloging icons.
 */
public interface IconRegistry{
    /**
     * Returns the known icon items.
     */
    public Collection getAll();

    /**
     * Adds the given icon.
     */
    public void addIcon(Icon ob);

    /**
     * Adds an icon by its URL.
     * @param url the origin and identity of the icon
     */
    public void addUrl(URL url);

    /**
     * Adds an icon item directly to the registry.
     */
    public void addItem(IconItem item);

    /**
     * Finds the item for the given URL.
     */
    public IconItem getItem(URL key);
}
