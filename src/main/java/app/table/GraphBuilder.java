package app.table;

/**
 * The graph builder slot of a routing profile, looked up by this interface.
 */
public interface GraphBuilder {
}
