package app.graphml.io;

/**
 * A port's description: the "description" key for the port. The program keeps no such data, so none is written and
 * read values are dropped.
 */
class PortAttributeHandler extends KeyHandler {
    PortAttributeHandler() {
        super("port", "description", "string");
    }
}
