/*
 * Static int and double comparisons returning negative, zero or positive, by Integer.compare and
 * Double.compare.
 */
package app.util;

/**
 * Comparisons for comparators.
 */
public final class Comparisons {
    private Comparisons() {
    }

    public static int compare(int a, int b) {
        return Integer.compare(a, b);
    }

    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }
}
