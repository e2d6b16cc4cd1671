package app.table;

/**
 * Paints the layers of a graph: node layers and edge layers.
 */
interface GraphicsPainter {
    void paintNodeLayer(java.awt.Graphics2D g, int layer, NodeLayerContext context);

    void paintEdgeLayer(java.awt.Graphics2D g, int layer, GraphContext context);
}
