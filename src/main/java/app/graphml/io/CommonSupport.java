package app.graphml.io;

import a.h.b.CommonServices;

/**
 * Services common to reading and writing; none are needed.
 */
class CommonSupport implements CommonServices {
}
