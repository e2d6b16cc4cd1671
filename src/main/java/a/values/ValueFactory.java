package a.values;

/**
 * Turns a value into text and back.
 */
public interface ValueFactory {
    String format(Object value);

    Object parse(String text);
}
