package app.routing.grid;

/**
 * The routing grid: lines at the origin plus multiples of the spacing on both axes.
 */
public class Clamper {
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
}
