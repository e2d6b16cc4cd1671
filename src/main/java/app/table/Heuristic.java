package app.table;

/**
 * The heuristic slot of a routing profile, looked up by this interface.
 */
public interface Heuristic {
}
