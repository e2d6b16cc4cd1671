package app.graphml.io;

/**
 * A node's user data: the "userdata" key for the node. The program keeps no such data, so none is written and
 * read values are dropped.
 */
class UserDataHandler extends KeyHandler {
    UserDataHandler() {
        super("node", "userdata", "string");
    }
}
