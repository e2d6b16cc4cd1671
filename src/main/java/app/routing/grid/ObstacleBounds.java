/*
 * Wraps one rectangle and reports its bounds on each axis, with each maximum taken as the origin
 * plus the width or height.
 */
package app.routing.grid;

import app.geom.Rect;

/**
 * The box of an obstacle near a bend.
 */
class ObstacleBounds {
    private final Rect box;

    ObstacleBounds(Rect box) {
        this.box = box;
    }

    double getMinX() {
        return box.getX();
    }

    double getMaxX() {
        // A box at x 10 with width 5 gives 15.
        return box.getX() + box.getWidth();
    }

    double getMinY() {
        return box.getY();
    }

    double getMaxY() {
        return box.getY() + box.getHeight();
    }
}
