package app.graphml.io;

/**
 * Resources shared by the graph's items: the "resources" key for the graph. The program keeps no such data, so none is written and
 * read values are dropped.
 */
class ResourceHandler extends KeyHandler {
    ResourceHandler() {
        super("graph", "resources", "string");
    }
}
