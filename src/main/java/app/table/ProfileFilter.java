package app.table;

/**
 * The filter slot of a routing profile, looked up by this interface.
 */
public interface ProfileFilter {
}
