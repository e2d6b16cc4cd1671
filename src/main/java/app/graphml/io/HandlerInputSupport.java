package app.graphml.io;

/**
 * The reader's handling of generic-node configurations; generic nodes read into the plain box, so no configuration is looked up.
 */
class HandlerInputSupport implements aC {

    HandlerInputSupport(GraphMLHandler handler) {
    }
}
