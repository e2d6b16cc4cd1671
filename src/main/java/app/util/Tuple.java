package app.util;

/**
 * An immutable pair of values.
 */
public final class Tuple {
    public final Object first;
    public final Object second;

    private Tuple(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public static Tuple create(Object first, Object second) {
        return new Tuple(first, second);
    }

    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
