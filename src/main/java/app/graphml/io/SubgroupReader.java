package app.graphml.io;

import a.f.a.RowGroup;
import a.h.b.input.ReadContext;

import org.w3c.dom.Node;

/**
 * Reads the "Row" children of a "Rows" element into new rows of the group.
 */
class SubgroupReader implements ChildNodeVisitor {
    private final TableNodeSerializer serializer;
    private final RowGroup group;
    private final ReadContext context;

    SubgroupReader(TableNodeSerializer serializer, RowGroup group, ReadContext context) {
        this.serializer = serializer;
        this.group = group;
        this.context = context;
    }

    public boolean visit(Node child) {
        if ("Row".equals(child.getLocalName())) {
            serializer.readRow(group.addRow(), child, context);
        }
        return true;
    }
}
