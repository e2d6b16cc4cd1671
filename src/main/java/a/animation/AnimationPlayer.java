package a.animation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Plays an animation on a Swing timer and repaints the view after each step.
 */
public class AnimationPlayer implements ActionListener {
    private final Component view;
    private final Animation animation;
    private final Timer timer = new Timer(20, this);
    private long startTime;

    public AnimationPlayer(Component view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    /**
     * Starts the animation at progress 0; the timer steps it to 1 over its duration, then
     * finishes it.
     */
    public void play() {
        animation.start();
        animation.step(0);
        view.repaint();
        startTime = System.currentTimeMillis();
        timer.start();
    }

    public void actionPerformed(ActionEvent e) {
        double t = Math.min(1, (System.currentTimeMillis() - startTime) / (double) Math.max(animation.getDuration(), 1));
        animation.step(t);
        if (t >= 1) {
            timer.stop();
            animation.finish();
        }
        view.repaint();
    }
}
