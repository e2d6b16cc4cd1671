package app.graphml.io;

/**
 * A node's geometry as plain text: the "geometry" key for the node. The program keeps no such data, so none is written and
 * read values are dropped.
 */
class GeometryHandler extends KeyHandler {
    GeometryHandler() {
        super("node", "geometry", "string");
    }
}
