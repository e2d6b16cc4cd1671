package app.graphml.io;

/**
 * The reader's style services; the program keeps no styles by name.
 */
class StyleInputSupport implements StyleServices {

    StyleInputSupport(GraphMLHandler handler) {
    }
}
