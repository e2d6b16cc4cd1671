package app.graphml.io;

/**
 * The writer's output services; the writer needs none beyond its handlers.
 */
class OutputSupport implements OutputServices {
}
