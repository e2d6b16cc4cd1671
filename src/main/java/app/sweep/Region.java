package app.sweep;

/**
 * An axis-parallel corridor. A vertical region is swept along y: its coordinates are y values
 * and its extent runs along x; otherwise the coordinates are x values and the extent runs along y.
 */
class Region {
    private final double xmin, xmax, ymin, ymax;
    protected final boolean vertical;

    Region(double xmin, double xmax, double ymin, double ymax, boolean vertical) {
        this.xmin = xmin;
        this.xmax = xmax;
        this.ymin = ymin;
        this.ymax = ymax;
        this.vertical = vertical;
    }

    double getMinCoord() {
        return vertical ? ymin : xmin;
    }

    double getMaxCoord() {
        return vertical ? ymax : xmax;
    }

    double getMinExtent() {
        return vertical ? xmin : ymin;
    }

    double getMaxExtent() {
        return vertical ? xmax : ymax;
    }

    public String toString() {
        return "[" + xmin + ", " + xmax + "] x [" + ymin + ", " + ymax + "]" + (vertical ? " vertical" : "");
    }
}
