package app.geom;

/**
 * Something placed at a point of the plane.
 */
public interface Positioned {
}
