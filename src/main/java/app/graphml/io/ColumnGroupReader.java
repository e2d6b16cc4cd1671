/*
 * Reads each "Column" child of a "Columns" element into a new column added to the group, passing
 * the element and the shared read context to the serializer's readColumn; other children are
 * skipped.
 */
package app.graphml.io;

import a.f.a.ColumnGroup;
import a.h.b.input.ReadContext;

import org.w3c.dom.Node;

/**
 * Reads the "Column" children of a "Columns" element into new columns of the group.
 */
class ColumnGroupReader implements ChildNodeVisitor {
    private final TableNodeSerializer serializer;
    private final ColumnGroup group;
    private final ReadContext context;

    ColumnGroupReader(TableNodeSerializer serializer, ColumnGroup group, ReadContext context) {
        this.serializer = serializer;
        this.group = group;
        this.context = context;
    }

    public boolean visit(Node child) {
        if ("Column".equals(child.getLocalName())) {
            // addColumn is evaluated first, so the column is already in the group when its element
            // is read.
            serializer.readColumn(group.addColumn(), child, context);
        }
        return true;
    }
}
