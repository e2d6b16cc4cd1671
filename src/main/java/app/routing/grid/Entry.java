package app.routing.grid;

import app.geom.Rect;

/**
 * An obstacle box registered with the partition, with the object it stands for.
 */
class Entry {
    private final Rect bounds;
    private final Object key;

    Entry(Rect bounds, Object key) {
        this.bounds = bounds;
        this.key = key;
    }

    Rect getBounds() {
        return bounds;
    }

    Object getKey() {
        return key;
    }
}
