package app.layout;

/**
 * The owner of EdgeEndpointFilter, GuardedSelectedEdgePredicate and the selected-descriptor
 * filters, a feature this program does not have; a type only.
 */
class EdgeStyleFactory {
}
