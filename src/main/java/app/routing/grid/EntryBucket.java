package app.routing.grid;

import java.util.ArrayList;

/**
 * The search nodes that one search made.
 */
class EntryBucket {
    private final ArrayList entries = new ArrayList();

    ArrayList getEntries() {
        return entries;
    }
}
