package app.table;

/**
 * The mapper slot of a routing profile, looked up by this interface.
 */
public interface Mapper {
}
