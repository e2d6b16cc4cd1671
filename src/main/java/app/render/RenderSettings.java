package app.render;

/**
 * How a renderer draws, as a feature asks for it.
 */
public interface RenderSettings {
}
