package app.ui.editor;

import app.editor.Condition;

/**
 * Enables options only while another option has a given value. The conditions are evaluated
 * whenever an editor asks, so they follow the values live while a dialog is open.
 */
public class AttributeBinder {
    private final AttributeMap map;

    public AttributeBinder(AttributeMap map) {
        this.map = map;
    }

    public void enableWhen(String key, Object value, String dependentKey) {
        setEnabledOnCondition(createCondition(key, value), map.getItem(dependentKey));
    }

    public void enableWhen(OptionItem item, Object value, OptionItem dependent) {
        setEnabledOnCondition(createCondition(item, value), dependent);
    }

    /**
     * Enables every item of the group, including those added to it later.
     */
    public void enableWhen(String key, Object value, OptionGroup group) {
        group.conditions.add(createCondition(key, value));
    }

    /**
     * Holds while the option has the value; the option is looked up when the condition is tested.
     */
    public Condition createCondition(String key, Object value) {
        return () -> value.equals(map.getItem(key).getValue());
    }

    public Condition createCondition(OptionItem item, Object value) {
        return () -> value.equals(item.getValue());
    }

    public void setEnabledOnCondition(Condition condition, OptionItem dependent) {
        dependent.conditions.add(condition);
    }
}
