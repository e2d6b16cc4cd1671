package app.table;

/**
 * Key seed holder of the hidden-string machinery. No string is decoded here: derive returns 0.
 */
public class KeySchedule {
    public static KeySchedule create(long high, long low, String salt) {
        return new KeySchedule();
    }

    public long derive(long value) {
        return 0L;
    }
}
