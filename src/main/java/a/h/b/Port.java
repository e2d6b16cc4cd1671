package a.h.b;

import app.graph.Node;

/**
 * A named port of a node, where edges may end.
 */
public record Port(Node owner, String name) {
}
