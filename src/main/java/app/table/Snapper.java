package app.table;

/**
 * The snapper slot of a routing profile, looked up by this interface.
 */
public interface Snapper {
}
