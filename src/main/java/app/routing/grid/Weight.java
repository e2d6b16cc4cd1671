package app.routing.grid;

/**
 * The minimal distance an edge keeps to other edges.
 */
class Weight {
    private final double value;

    Weight(double value) {
        this.value = value;
    }

    double getValue() {
        return value;
    }
}
