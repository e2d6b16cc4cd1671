package app.graphml.io;

/**
 * A node's style name: the "style" key for the node. The program keeps no such data, so none is written and
 * read values are dropped.
 */
class StyleHandler extends KeyHandler {
    StyleHandler() {
        super("node", "style", "string");
    }
}
