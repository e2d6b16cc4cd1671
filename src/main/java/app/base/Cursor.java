package app.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Walks over a snapshot of graph elements: next() gives the element at the position without
 * moving, advance() moves on.
 */
public class Cursor {
    private final List<Item> items;
    private int position;

    public Cursor(Collection<? extends Item> items) {
        this.items = new ArrayList<>(items);
    }

    public boolean hasNext() {
        return position < items.size();
    }

    public Item next() {
        return items.get(position);
    }

    public void advance() {
        position++;
    }
}
