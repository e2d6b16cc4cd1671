package app.table;

/**
 * Key holder of the hidden-string machinery, like HashNode. No string is decoded here: resolve
 * returns 0.
 */
public class Container {
    public static Container create(long high, long low, String salt) {
        return new Container();
    }

    public long resolve(long value) {
        return 0L;
    }
}
