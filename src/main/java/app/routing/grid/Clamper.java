package app.routing.grid;

/**
 * The routing grid: lines at the origin plus multiples of the spacing on both axes. The boolean of
 * each method chooses the axis: true for the x lines (values along the horizontal axis), false for
 * the y lines. A range may be given with its ends in either order.
 */
public class Clamper {
    private static final double EPSILON = 1e-6;

    private final double x;
    private final double y;
    private final double spacing;

    public Clamper(double x, double y, double spacing) {
        this.x = x;
        this.y = y;
        this.spacing = spacing;
    }

    public double getSpacing() {
        return spacing;
    }

    private double origin(boolean horizontal) {
        return horizontal ? x : y;
    }

    /**
     * The number of the first grid line in the range, counted from the origin.
     */
    private long first(Interval range, boolean horizontal) {
        return (long) Math.ceil((Math.min(range.getLow(), range.getHigh()) - origin(horizontal)) / spacing - EPSILON);
    }

    private long last(Interval range, boolean horizontal) {
        return (long) Math.floor((Math.max(range.getLow(), range.getHigh()) - origin(horizontal)) / spacing + EPSILON);
    }

    private double line(long k, boolean horizontal) {
        return origin(horizontal) + k * spacing;
    }

    /**
     * Whether a grid line lies in the range.
     */
    boolean canClamp(Interval range, boolean horizontal) {
        return first(range, horizontal) <= last(range, horizontal);
    }

    /**
     * The grid line in the range nearest to v; v itself when the range holds no line.
     */
    double clamp(double v, Interval range, boolean horizontal) {
        long low = first(range, horizontal);
        long high = last(range, horizontal);
        if (low > high) {
            return v;
        }
        long k = Math.round((v - origin(horizontal)) / spacing);
        return line(Math.max(low, Math.min(high, k)), horizontal);
    }

    /**
     * The part of the range between its first and its last grid line; the range itself when it
     * holds no line.
     */
    Interval clamp(Interval range, boolean horizontal) {
        long low = first(range, horizontal);
        long high = last(range, horizontal);
        return low > high ? range : new Interval(line(low, horizontal), line(high, horizontal));
    }

    /**
     * The line of the range that the mode picks, counted from the range's first line: 0 the
     * first, 1 the last, 2 the middle one; -1 when the range holds no line.
     */
    int findStep(Interval range, boolean horizontal, int mode) {
        long count = last(range, horizontal) - first(range, horizontal) + 1;
        if (count <= 0) {
            return -1;
        }
        return (int) (mode == 0 ? 0 : mode == 1 ? count - 1 : (count - 1) / 2);
    }

    /**
     * The grid line in the range nearest to v, or, when v lies outside the range, the line at the
     * step that findStep gave.
     */
    double clampAt(double v, Interval range, boolean horizontal, int step) {
        if (v < Math.min(range.getLow(), range.getHigh()) || v > Math.max(range.getLow(), range.getHigh())) {
            return line(first(range, horizontal) + step, horizontal);
        }
        return clamp(v, range, horizontal);
    }
}
