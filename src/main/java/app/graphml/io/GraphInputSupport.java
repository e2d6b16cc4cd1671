package app.graphml.io;

/**
 * The reader's graph services; the element readers read the graphs.
 */
class GraphInputSupport implements GraphServices {

    GraphInputSupport(GraphMLHandler handler) {
    }
}
