package app.table;

/**
 * The turn rule slot of a routing profile, looked up by this interface.
 */
public interface TurnRule {
}
