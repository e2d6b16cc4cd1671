package a.geom;

/**
 * A width and a height in world units.
 */
public class Size2 {
    private final double width;
    private final double height;

    public Size2(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
