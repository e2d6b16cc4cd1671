package app.graphml.io;

import java.util.HashMap;
import java.util.Map;

/**
 * The columns and rows of the tables being read, by the ids the file gives them.
 */
class ay {
    private final Map<String, Object> lanes = new HashMap<>();

    void put(String id, Object columnOrRow) {
        lanes.put(id, columnOrRow);
    }

    Object get(String id) {
        return lanes.get(id);
    }
}
