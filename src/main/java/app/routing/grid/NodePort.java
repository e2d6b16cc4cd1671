package app.routing.grid;

/**
 * The part of a node's side where a port may lie; horizontal for the top and bottom sides.
 */
class NodePort {
    private final Interval interval;
    private final boolean horizontal;

    NodePort(Interval interval, boolean horizontal) {
        this.interval = interval;
        this.horizontal = horizontal;
    }

    Interval getInterval() {
        return interval;
    }

    boolean isHorizontal() {
        return horizontal;
    }
}
