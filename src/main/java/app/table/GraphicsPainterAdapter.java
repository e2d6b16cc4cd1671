/*
 * Forwards node-layer and edge-layer paint calls to one GraphPainter's paintLayer, passing the
 * graphics, layer number and context unchanged. Only the package constructor taking a
 * PainterAccessTag creates it, and that tag is not read.
 */
package app.table;

import java.awt.Graphics2D;

final class GraphicsPainterAdapter implements GraphicsPainter {
    private final GraphPainter painter;

    private GraphicsPainterAdapter(final GraphPainter painter0) {
        super();
        this.painter = painter0;
    }

    public void paintNodeLayer(final Graphics2D graphics2D, final int n, final NodeLayerContext nodeLayerContext) {
        this.painter.paintLayer(graphics2D, n, nodeLayerContext);
    }

    public void paintEdgeLayer(final Graphics2D graphics2D, final int n, final GraphContext graphContext) {
        this.painter.paintLayer(graphics2D, n, graphContext);
    }

    GraphicsPainterAdapter(final GraphPainter painter0, final PainterAccessTag tag) {
        this(painter0);
    }
}
