package app.ui.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Options shown together, with attributes such as "OptionGroup.title".
 */
public class OptionGroup {
    private final List<OptionItem> items = new ArrayList<>();
    private final Map<String, Object> attributes = new HashMap<>();

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public OptionItem addItem(OptionItem item) {
        items.add(item);
        return item;
    }
}
