package app.routing.grid;

/**
 * A closed range [low, high] on one axis.
 */
class Interval {
    private final double low;
    private final double high;

    Interval(double low, double high) {
        this.low = low;
        this.high = high;
    }

    double getLow() {
        return low;
    }

    double getHigh() {
        return high;
    }

    double getLength() {
        return high - low;
    }

    /**
     * The gap between the two ranges; 0 when they touch or overlap.
     */
    double distance(Interval other) {
        return Math.max(0, Math.max(other.low - high, low - other.high));
    }

    /**
     * The value of the range nearest to v.
     */
    double clampTo(double v) {
        return Math.max(low, Math.min(high, v));
    }
}
