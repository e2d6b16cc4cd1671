package app.core;

/**
 * Guard values of the I/O classes; they stay 0. An instance is a small directed graph of solver
 * variables and links.
 */
public class ModuleState {
    public static int counter;
    public static int mode;
    public static int state;

    public IndexMap createIndex() {
        return new IndexMap();
    }

    /**
     * Nothing looks a map up by its name, so the graph keeps none.
     */
    public void register(String name, IndexMap map) {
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
