package app.view.style;

/**
 * An attribute holding one value.
 */
public interface ValueAttribute extends Attribute {
    Object getValue();
}
