/*
 * Animates a square centered on (centerX, centerY). start adds a ShapeAnimation overlay that draws
 * the shared AnimatedShape on the canvas. Each step resizes that shape and stores the eased
 * progress in it. finish removes the overlay and clears the host's active animation.
 */
package app.table;

import a.animation.Animation;
import java.awt.geom.AffineTransform;

class FrameAnimation implements Animation {
    Canvas canvas; double size; double centerX; double centerY; boolean expanding; AnimatedShape shape; Drawable overlay; AffineTransform transform;

    FrameAnimation(final ViewMode host0, final Canvas canvas, final boolean expanding) {
        super();
        this.host = host0;
        this.shape = new AnimatedShape(this);
        this.canvas = canvas;
        this.expanding = expanding;
    }

    public void step(double d) {
        if (d > 0.0) {
            // ease out: 1 - 1 / (1 + d)^4
            final double base = 1.0d + d;
            // Example: d = 1 gives base 2, base^4 = 16, so the eased d is 0.9375. A d of 0 or
            // below is left unchanged.
            d = 1.0d - 1.0d / (base * base * base * base);
        }

        // With expanding true, the side falls from 100 toward 50 as d rises; otherwise it rises
        // from 50. An eased d of 0.9375 gives 53.125 or 96.875.
        double extent = 50.0d + 50.0d * (this.expanding ? (1.0d - d) : d);

        this.shape.setFrame(this.centerX - 0.5d * extent, this.centerY - 0.5d * extent, extent, extent);
        this.shape.progress = d;
    }

    /**
     * overlay is set only by start, so finish relies on start having run.
     */
    public void finish() {
        this.canvas.removeOverlay(this.overlay);
        ViewMode.setActiveAnimation(this.host, null);
    }

    public void start() {
        this.overlay = new ShapeAnimation(this.canvas, this.shape);
        this.canvas.addOverlay(this.overlay);
    }

    public long getDuration() {
        return 500L;
    }

    private final ViewMode host;

    static ViewMode getOwner(final FrameAnimation x) {
        return x.host;
    }
}
