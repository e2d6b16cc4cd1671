package a.h.b.input;

/**
 * A GraphML document that cannot be read.
 */
public class ReadException extends Exception {
    public ReadException(String message) {
        super(message);
    }

    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
