package app.table;

/**
 * The restrictions slot of a routing profile, looked up by this interface.
 */
public interface Restrictions {
}
