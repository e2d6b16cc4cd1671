package app.geom;

import java.awt.geom.Point2D;

/**
 * A point of a layout, such as a bend of an edge path.
 */
public class Point extends Point2D.Double {
    public Point(double x, double y) {
        super(x, y);
    }
}
