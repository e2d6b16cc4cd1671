/*
 * Keeps graph items in the order they were added and hands out cursors over that list.
 */
package app.base;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of graph elements.
 */
public class Vertices {
    private final List<Item> items = new ArrayList<>();

    public void add(Item item) {
        items.add(item);
    }

    public Cursor cursor() {
        return new Cursor(items);
    }
}
