package app.table;

/**
 * A style slot of a node configuration, looked up by this interface.
 */
public interface f8 {
}
