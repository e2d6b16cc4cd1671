package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Guard values of the I/O classes; they stay 0. An instance is a small directed graph of solver
 * variables and links, with int maps registered by name.
 */
public class ModuleState {
    public static int counter;
    public static int mode;
    public static int state;

    private final Map<String, IndexMap> maps = new HashMap<>();

    public IndexMap createIndex() {
        return new IndexMap();
    }

    public void register(String name, IndexMap map) {
        maps.put(name, map);
    }

    public SolverVar createVar() {
        return new SolverVar();
    }

    /**
     * Adds a link from source to target.
     */
    public void link(SolverVar source, SolverVar target) {
        Link link = new Link(source, target);
        source.links.add(link);
        target.links.add(link);
        target.incoming.add(link);
    }
}
