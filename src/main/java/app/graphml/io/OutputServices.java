package app.graphml.io;

/**
 * Lookup key of the writer's output services.
 */
interface OutputServices {
}
