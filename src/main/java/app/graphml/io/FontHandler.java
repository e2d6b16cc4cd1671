package app.graphml.io;

/**
 * A node's label font: the "font" key for the node. The program keeps no such data, so none is written and
 * read values are dropped.
 */
class FontHandler extends KeyHandler {
    FontHandler() {
        super("node", "font", "string");
    }
}
