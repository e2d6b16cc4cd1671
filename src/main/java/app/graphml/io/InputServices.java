package app.graphml.io;

/**
 * Lookup key of the reader's input services.
 */
interface InputServices {
}
