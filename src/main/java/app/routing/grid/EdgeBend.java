package app.routing.grid;

/**
 * A bend of a segment, which follows the segment's group.
 */
class EdgeBend {
    private EdgeGroup group;

    void assignRoute(EdgeGroup group) {
        this.group = group;
    }
}
