package app.table;

import java.awt.geom.Rectangle2D;

/**
 * The square of a frame animation, in view coordinates, with the eased progress of its last step.
 */
class AnimatedShape extends Rectangle2D.Double {
    double progress;

    AnimatedShape(FrameAnimation animation) {
    }
}
