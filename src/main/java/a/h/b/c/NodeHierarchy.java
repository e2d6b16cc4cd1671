package a.h.b.c;

import app.graph.Node;

import java.util.List;

/**
 * The node hierarchy as the writer walks it.
 */
public interface NodeHierarchy {
    /**
     * The nodes directly inside the given node, or the top-level nodes for null.
     */
    List<Node> childNodes(Node parent);
}
