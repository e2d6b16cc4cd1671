package app.graphml.io;

/**
 * Lookup key of the reader's graph services.
 */
interface GraphServices {
}
