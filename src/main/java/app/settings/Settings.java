package app.settings;

import app.ui.editor.AttributeMap;

/**
 * The option set of a file format.
 */
public class Settings extends AttributeMap {
    public Settings(String name) {
        super(name);
    }
}
