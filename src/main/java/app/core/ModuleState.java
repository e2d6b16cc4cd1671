package app.core;

/**
 * Guard values of the I/O classes; they stay 0.
 */
public class ModuleState {
    public static int counter;
    public static int mode;
    public static int state;
}
