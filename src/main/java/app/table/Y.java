package app.table;

/**
 * A handler slot of a routing profile, looked up by this interface.
 */
public interface Y {
}
