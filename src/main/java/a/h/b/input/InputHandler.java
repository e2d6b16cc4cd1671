package a.h.b.input;

/**
 * Turns an XML element into a value: a handler that knows the element sets the event's result.
 */
public interface InputHandler {
    void parse(ParseEvent event) throws ReadException;
}
