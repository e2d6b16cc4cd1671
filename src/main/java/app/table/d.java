package app.table;

/**
 * The text style slot of a node configuration: applied to a box when it takes the configuration.
 */
public interface d {
    void apply(ConfigurationRegistry box);
}
