package app.routing.grid;

/**
 * The key of a point entry of the partition, such as a fixed port outside its node: it only cuts
 * the cells there.
 */
class PointObstacle {
    private final Object owner;

    PointObstacle(Object owner) {
        this.owner = owner;
    }
}
