package app.view.style;

/**
 * An attribute holding composite content.
 */
public interface CompositeAttribute extends Attribute {
    Object getContent();
}
