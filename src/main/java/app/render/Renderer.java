package app.render;

/**
 * Draws a document on a canvas.
 */
public interface Renderer {
}
