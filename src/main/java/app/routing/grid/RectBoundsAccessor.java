/*
 * Implements BoundsAccessor with the rectangle's origin as the minimum and origin plus width or
 * height as the maximum.
 */
package app.routing.grid;

import app.geom.Rect;

class RectBoundsAccessor implements BoundsAccessor {
    public double minX(Rect rect) {
        return rect.getX();
    }
    public double maxX(Rect rect) {
        return rect.getX() + rect.getWidth();
    }
    public double minY(Rect rect) {
        return rect.getY();
    }
    public double maxY(Rect rect) {
        return rect.getY() + rect.getHeight();
    }
}
