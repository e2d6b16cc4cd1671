package app.geom;

/**
 * Something spanned between two points.
 */
public interface Box {
    Point getMin();

    Point getMax();
}
