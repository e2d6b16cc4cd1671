package app.graphml.io;

/**
 * Lookup key of the reader's style services.
 */
interface StyleServices {
}
