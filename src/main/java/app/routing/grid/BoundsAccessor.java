/*
 * Abstracts reading a rectangle's extent along the horizontal and vertical axes.
 */
package app.routing.grid;

import app.geom.Rect;

interface BoundsAccessor {
    double minX(Rect rect);
    double maxX(Rect rect);

    double minY(Rect rect);
    double maxY(Rect rect);
}
