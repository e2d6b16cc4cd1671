package app.table;

/**
 * The settings slot of a routing profile, looked up by this interface.
 */
public interface ProfileSettings {
}
