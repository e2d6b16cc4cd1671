package app.layout;

/**
 * The owner of NodeFillMap and NodeVisibilityMapper, a feature this program does not have; a type only.
 */
class NodeStyleFactory {
}
