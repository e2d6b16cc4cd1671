package app.table;

import app.render.Renderer;
import app.view.DrawContext;

/**
 * Makes the renderers that draw a document on a canvas. This base has neither a style nor a
 * renderer of its own: the canvas paints the graph itself.
 */
public class RendererFactory {
    /**
     * The style of the drawn graph; null here, for the canvas's own colours.
     */
    protected VisualStyle getVisualStyle() {
        return null;
    }

    /**
     * A renderer of the document on the canvas; null here, since the canvas paints it.
     */
    protected Renderer createRenderer(Canvas canvas, DocumentHandle graph, DrawContext context) {
        return null;
    }
}
