package app.ui.editor;

import app.editor.Condition;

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

    public void enableWhen(String key, Object value, OptionGroup dependents) {
    }

    /**
     * Holds while the option has the value.
     */
    public Condition createCondition(String key, Object value) {
        return new Condition(key, value);
    }

    public void setEnabledOnCondition(Condition condition, OptionItem dependent) {
    }
}
