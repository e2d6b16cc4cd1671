package app.table;

/**
 * The size slot of a node configuration: the smallest and largest size of a box.
 */
public interface gx {
    a.geom.Size2 getPreferredSize(GraphContext box);

    a.geom.Size2 getMaxSize(GraphContext box);
}
