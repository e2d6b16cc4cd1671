package app.editor;

/**
 * A test on option values, evaluated each time an editor asks whether an option is enabled.
 */
public interface Condition {
    boolean isMet();

    /**
     * Holds while both this and the other condition hold.
     */
    default Condition and(Condition other) {
        return () -> isMet() && other.isMet();
    }
}
