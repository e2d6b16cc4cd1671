package app.routing.grid;

import java.util.Comparator;

/**
 * Orders slot indices by their slack, least first; reads the live array.
 */
class ValueComparator implements Comparator {
    private final double[] increments;

    ValueComparator(ScaleSolver solver, double[] increments) {
        this.increments = increments;
    }

    public int compare(Object a, Object b) {
        return Double.compare(increments[(Integer) a], increments[(Integer) b]);
    }
}
