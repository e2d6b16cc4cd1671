package app.table;

/**
 * What a node layer is painted for; the painter passes none.
 */
final class NodeLayerContext {
}
