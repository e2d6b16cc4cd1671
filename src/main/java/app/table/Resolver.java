package app.table;

/**
 * The resolver slot of a routing profile, looked up by this interface.
 */
public interface Resolver {
}
