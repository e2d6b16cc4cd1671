package app.util;

/**
 * Tells which objects belong to a set.
 */
public interface Filter {
    boolean accepts(Object object);
}
