package app.ui.editor;

import app.editor.Condition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A section of an option set, or a group of items inside a section: a name and its items. The
 * editors show a map's sections as tabs and the groups as titled runs of table rows.
 */
class Row {
    static final String VALUE_KEY = "Row.value";
    static final String PREFIX_KEY = ItemModel.PREFIX_KEY;

    private final String name;
    private final List<OptionItem> items = new ArrayList<>();
    private final Map<Object, Object> properties = new HashMap<>();
    final List<Condition> conditions = new ArrayList<>();

    Row(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    int getItemCount() {
        return items.size();
    }

    OptionItem getItem(int index) {
        return items.get(index);
    }

    void add(OptionItem item) {
        items.add(item);
    }

    Object getProperty(Object key) {
        return properties.get(key);
    }

    void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    /**
     * Whether every condition bound to the row holds.
     */
    boolean isEnabled() {
        return allMet(conditions);
    }

    static boolean allMet(List<Condition> conditions) {
        for (Condition condition : conditions) {
            if (!condition.isMet()) {
                return false;
            }
        }
        return true;
    }
}
