package app.graphml.io;

/**
 * Lookup key of the reader's handling of generic-node configurations.
 */
interface aC {
}
