package a.f.a;

import a.model.NodeType;

/**
 * A child node of a table that is a closed group.
 */
public class ClosedGroupNodeType extends NodeType {
}
