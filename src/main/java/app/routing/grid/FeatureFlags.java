package app.routing.grid;

/**
 * Marks the parts of the router that take part in a routing run.
 */
interface FeatureFlags {
}
