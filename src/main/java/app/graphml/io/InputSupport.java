package app.graphml.io;

/**
 * The reader's input services; the reader needs none beyond its handlers.
 */
class InputSupport implements InputServices {
}
