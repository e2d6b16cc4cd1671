package app.table;

/**
 * Key seed holder of the hidden-string machinery. No string is decoded here: mix returns 0.
 */
public class HashNode {
    public static HashNode createNode(long high, long low, String salt) {
        return new HashNode();
    }

    public long mix(long value) {
        return 0L;
    }
}
