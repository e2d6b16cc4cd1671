package app.table;

/**
 * The preferred and the largest size a box may take.
 */
public interface SizeConstraints {
    a.geom.Size2 getPreferredSize();

    a.geom.Size2 getMaximumSize();
}
