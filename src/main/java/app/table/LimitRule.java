package app.table;

/**
 * The limit rule slot of a routing profile, looked up by this interface.
 */
public interface LimitRule {
}
