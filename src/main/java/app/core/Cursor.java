package app.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Walks over a snapshot: next() gives the element at the position without moving, advance() moves
 * on.
 */
public class Cursor {
    private final List<Object> items;
    private int position;

    public Cursor(Collection<?> items) {
        this.items = new ArrayList<>(items);
    }

    public boolean hasNext() {
        return position < items.size();
    }

    public Object next() {
        return items.get(position);
    }

    public void advance() {
        position++;
    }
}
