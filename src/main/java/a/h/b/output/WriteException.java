package a.h.b.output;

/**
 * A document that cannot be written as GraphML.
 */
public class WriteException extends Exception {
    public WriteException(String message) {
        super(message);
    }
}
