package app.sweep;

/**
 * An estimated coordinate with its weight.
 */
class Estimate {
    final double value;
    final double ratio;

    Estimate(double value, double ratio) {
        this.value = value;
        this.ratio = ratio;
    }

    public String toString() {
        return value + "(" + ratio + ")";
    }
}
