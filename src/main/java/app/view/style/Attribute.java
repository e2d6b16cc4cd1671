package app.view.style;

/**
 * A style attribute: a value or a composite.
 */
public interface Attribute {
}
