package app.geom;

/**
 * An axis-parallel rectangle given by its upper left corner and its size.
 */
public class Rect {
    public final double x;
    public final double y;
    private final double width;
    private final double height;

    public Rect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /**
     * Whether the point lies in the rectangle or on its border.
     */
    public boolean contains(Point p) {
        return p != null && p.x >= x && p.y >= y && p.x <= x + width && p.y <= y + height;
    }

    /**
     * Whether the two rectangles share an area; rectangles that only touch do not.
     */
    public boolean intersects(Rect r) {
        return r.x < x + width && x < r.x + r.width && r.y < y + height && y < r.y + r.height;
    }
}
