package app.graphml.io;

import a.h.b.c.ExtraOutputServices;

/**
 * The writer's extra output services; none are needed.
 */
class ExtraOutputSupport implements ExtraOutputServices {
}
