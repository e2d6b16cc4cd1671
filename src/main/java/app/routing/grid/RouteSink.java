package app.routing.grid;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of fixed edges in a cell.
 */
class RouteSink {
    private final List<RouteEntry> entries = new ArrayList<>();

    void add(RouteEntry entry) {
        entries.add(entry);
    }

    List<RouteEntry> getEntries() {
        return entries;
    }
}
