package app.routing.grid;

/**
 * The routing grid: lines at the origin plus multiples of the spacing on both axes. The boolean of
 * each method chooses the axis: true for the y lines, false for the x lines. A range may be given
 * with its ends in either order.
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

    private double origin(boolean vertical) {
        return vertical ? y : x;
    }

    /**
     * The number of the first grid line in the range, counted from the origin.
     */
    private long first(Interval range, boolean vertical) {
        return (long) Math.ceil((Math.min(range.getLow(), range.getHigh()) - origin(vertical)) / spacing - EPSILON);
    }

    private long last(Interval range, boolean vertical) {
        return (long) Math.floor((Math.max(range.getLow(), range.getHigh()) - origin(vertical)) / spacing + EPSILON);
    }

    private double line(long k, boolean vertical) {
        return origin(vertical) + k * spacing;
    }

    /**
     * Whether a grid line lies in the range.
     */
    boolean canClamp(Interval range, boolean vertical) {
        return first(range, vertical) <= last(range, vertical);
    }

    /**
     * The grid line in the range nearest to v; v itself when the range holds no line.
     */
    double clamp(double v, Interval range, boolean vertical) {
        long low = first(range, vertical);
        long high = last(range, vertical);
        if (low > high) {
            return v;
        }
        long k = Math.round((v - origin(vertical)) / spacing);
        return line(Math.max(low, Math.min(high, k)), vertical);
    }

    /**
     * The line of the range that the mode picks, counted from the range's first line: 0 the
     * first, 1 the last, 2 the middle one; -1 when the range holds no line.
     */
    int findStep(Interval range, boolean vertical, int mode) {
        long count = last(range, vertical) - first(range, vertical) + 1;
        if (count <= 0) {
            return -1;
        }
        return (int) (mode == 0 ? 0 : mode == 1 ? count - 1 : (count - 1) / 2);
    }

    /**
     * The grid line in the range nearest to v, or, when v lies outside the range, the line at the
     * step that findStep gave.
     */
    double clampAt(double v, Interval range, boolean vertical, int step) {
        if (v < Math.min(range.getLow(), range.getHigh()) || v > Math.max(range.getLow(), range.getHigh())) {
            return line(first(range, vertical) + step, vertical);
        }
        return clamp(v, range, vertical);
    }
}
