package app.graphml.io;

/**
 * The writer's extra output services; none are needed.
 */
class ExtraOutputSupport implements a.h.b.c.e {
}
