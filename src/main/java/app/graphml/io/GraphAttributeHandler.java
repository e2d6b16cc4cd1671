package app.graphml.io;

/**
 * The graph's description: the "description" key for the graph. The program keeps no such data, so none is written and
 * read values are dropped.
 */
class GraphAttributeHandler extends KeyHandler {
    GraphAttributeHandler() {
        super("graph", "description", "string");
    }
}
