package app.routing.grid;

/**
 * An interval on a cell border: the range [min, max] at a fixed coordinate of the other axis. For a
 * vertical one the range is in y and the coordinate is an x.
 */
class BorderInterval {
    private final Interval interval;
    private final double coordinate;
    private final boolean vertical;

    BorderInterval(double min, double max, double coordinate, boolean vertical) {
        this.interval = new Interval(min, max);
        this.coordinate = coordinate;
        this.vertical = vertical;
    }

    Interval getInterval() {
        return interval;
    }

    double getCoordinate() {
        return coordinate;
    }

    boolean isVertical() {
        return vertical;
    }
}
