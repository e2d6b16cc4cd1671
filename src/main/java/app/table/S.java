package app.table;

/**
 * The node style slot of a node configuration: paints the box.
 */
public interface S {
    void paint(ConfigurationRegistry box, java.awt.Graphics2D g);
}
