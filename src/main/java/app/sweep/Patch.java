package app.sweep;

/**
 * A node's interval along one axis: along x for a vertical patch, along y otherwise.
 */
class Patch {
    private final double min, max;
    private final boolean vertical;

    Patch(double min, double max, boolean vertical) {
        this.min = min;
        this.max = max;
        this.vertical = vertical;
    }

    boolean isVertical() {
        return vertical;
    }

    double getMinCoord() {
        return min;
    }

    double getMaxCoord() {
        return max;
    }
}
