package a.model;

import java.util.List;

/**
 * Walks a list of items: current() is the item at the cursor, next() moves on.
 */
public class Cursor {
    private final List<?> items;
    private int index;

    public Cursor(List<?> items) {
        this.items = items;
    }

    public boolean isValid() {
        return index < items.size();
    }

    public Object current() {
        return items.get(index);
    }

    public void next() {
        index++;
    }
}
