package app.util;

/**
 * Watches a time limit: the source is the deadline in milliseconds (a Long); any other source
 * sets none.
 */
public class Monitor {
    private final long deadline;

    private Monitor(long deadline) {
        this.deadline = deadline;
    }

    public static Monitor of(Object source) {
        return new Monitor(source instanceof Long ? (Long) source : Long.MAX_VALUE);
    }

    /**
     * True once the deadline has passed: the caller should stop.
     */
    public boolean tick() {
        return System.currentTimeMillis() > deadline;
    }
}
