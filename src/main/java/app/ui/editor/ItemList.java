package app.ui.editor;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of items; IndexComparator orders objects by their place in it.
 */
class ItemList {
    private final List items = new ArrayList();

    static List getItems(ItemList list) {
        return list.items;
    }
}
