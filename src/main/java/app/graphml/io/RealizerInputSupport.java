package app.graphml.io;

/**
 * The reader's realizer services; the realizer handlers find their serializers on the handler.
 */
class RealizerInputSupport implements RealizerServices {

    RealizerInputSupport(GraphMLHandler handler) {
    }
}
