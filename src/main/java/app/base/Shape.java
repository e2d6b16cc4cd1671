package app.base;

/**
 * A figure given by its points.
 */
public interface Shape {
}
