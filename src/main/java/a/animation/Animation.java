package a.animation;

/**
 * Something that changes over a time span: start, then step with the progress from 0 to 1, then
 * finish.
 */
public interface Animation {
    void start();

    /**
     * Shows the state at progress t, from 0 (start) to 1 (end).
     */
    void step(double t);

    void finish();

    /**
     * The time span in milliseconds.
     */
    long getDuration();
}
