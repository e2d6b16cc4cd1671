package app.ui.editor;

/**
 * Keys of option item attributes.
 */
public class AttributeKeys {
    public static final String MIN_VALUE = "MIN_VALUE";
    public static final String MAX_VALUE = "MAX_VALUE";
}
