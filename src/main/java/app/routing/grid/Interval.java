package app.routing.grid;

/**
 * A closed range [min, max] on one axis.
 */
class Interval {
    private final double min;
    private final double max;

    Interval(double min, double max) {
        this.min = min;
        this.max = max;
    }

    double getMin() {
        return min;
    }

    double getMax() {
        return max;
    }

    double getLength() {
        return max - min;
    }
}
