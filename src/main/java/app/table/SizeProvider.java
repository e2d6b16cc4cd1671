package app.table;

/**
 * The smallest and the largest size a box may take.
 */
public interface SizeProvider {
    a.geom.Size2 getMinSize();

    a.geom.Size2 getMaxSize();
}
