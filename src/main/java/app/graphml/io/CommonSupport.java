package app.graphml.io;

/**
 * Services common to reading and writing; none are needed.
 */
class CommonSupport implements a.h.b.M {
}
