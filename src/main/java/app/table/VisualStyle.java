package app.table;

/**
 * The look a renderer factory gives the graph it draws.
 */
public interface VisualStyle {
}
