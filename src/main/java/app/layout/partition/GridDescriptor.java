package app.layout.partition;

/**
 * A column or a row of a partition grid, with its place in the order of its kind.
 */
public interface GridDescriptor {
    double getPosition();
}
