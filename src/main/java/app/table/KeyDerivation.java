package app.table;

/**
 * Key seed holder of the hidden-string machinery. No string is decoded here: derive returns 0.
 */
public class KeyDerivation {
    public static KeyDerivation create(long high, long low, String salt) {
        return new KeyDerivation();
    }

    public long derive(long value) {
        return 0L;
    }
}
