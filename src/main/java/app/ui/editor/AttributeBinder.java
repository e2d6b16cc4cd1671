package app.ui.editor;

/**
 * Enables options only while another option has a given value.
 */
public class AttributeBinder {
    private final AttributeMap map;

    public AttributeBinder(AttributeMap map) {
        this.map = map;
    }

    public void enableWhen(String key, Object value, String dependentKey) {
    }
}
