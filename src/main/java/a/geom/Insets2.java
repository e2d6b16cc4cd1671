/*
 * Holds four immutable inset values in the order top, left, bottom, right; the second constructor
 * copies them from AWT insets, widening ints to doubles.
 */
package a.geom;

/**
 * Insets in world units.
 */
public class Insets2 {
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    public Insets2(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public Insets2(java.awt.Insets insets) {
        this(insets.top, insets.left, insets.bottom, insets.right);
    }
}
