package a.geometry;

/**
 * Where a label lies, relative to the top left corner of its node's box.
 */
public class LabelGeometry {
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public LabelGeometry(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
