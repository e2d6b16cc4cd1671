package app.view;

/**
 * What a renderer draws in.
 */
public interface DrawContext {
}
