package a.f.a;

import a.model.NodeType;

/**
 * A child node of a table that is an open group.
 */
public class OpenGroupNodeType extends NodeType {
}
