package app.table;

import a.animation.Animation;
import a.animation.AnimationPlayer;

import javax.swing.event.MouseInputAdapter;

/**
 * Base of the canvas's mouse modes: listens to its view's mouse while active, and shows one marker
 * animation at a time on the view.
 */
class ViewMode extends MouseInputAdapter {
    protected Canvas view;
    private boolean active;
    private Animation activeAnimation;

    /**
     * Listens to the view's mouse while active.
     */
    public void setActive(boolean active) {
        if (active && !this.active) {
            view.addMouseListener(this);
            view.addMouseMotionListener(this);
        } else if (!active && this.active) {
            view.removeMouseListener(this);
            view.removeMouseMotionListener(this);
        }
        this.active = active;
    }

    /**
     * Marks a point of the view with a square that shrinks from 100 to 50 pixels when expanding
     * (zooming in), else grows; nothing while a marker of this mode still runs.
     */
    void markPoint(double x, double y, boolean expanding) {
        if (activeAnimation == null) {
            FrameAnimation marker = new FrameAnimation(this, view, expanding);
            marker.centerX = x;
            marker.centerY = y;
            activeAnimation = marker;
            new AnimationPlayer(view, marker).play();
        }
    }

    static void setActiveAnimation(ViewMode host, Animation animation) {
        host.activeAnimation = animation;
    }
}
