package app.graphml.io;

/**
 * Lookup key of the reader's realizer services.
 */
interface RealizerServices {
}
