package a.model;

/**
 * The kind of a child node of a table node.
 */
public class NodeType {
}
