package app.graphml.io;

import app.graph.Node;
import app.table.DocumentHandle;

/**
 * Lookup key of the reader's group services.
 */
interface GroupServices {
    /**
     * Makes the group's box enclose its children; with keepBox the box it was read with stays
     * inside too.
     */
    void fitGroup(DocumentHandle graph, Node group, boolean keepBox);
}
