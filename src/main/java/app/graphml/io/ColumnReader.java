/*
 * Handles the children of one "Column" element. "Insets" sets the column's insets, and a nested
 * "Columns" is read through the serializer's column-group reader with this column as parent, so
 * the nested columns end up under this column; other children are ignored.
 */
package app.graphml.io;

import a.f.a.Column;
import a.h.b.input.ReadContext;

import org.w3c.dom.Node;

/**
 * Reads the children of a "Column" element: its insets and its child columns.
 */
class ColumnReader implements ChildNodeVisitor {
    private final TableNodeSerializer serializer;
    private final Column column;
    private final ReadContext context;

    ColumnReader(TableNodeSerializer serializer, Column column, ReadContext context) {
        this.serializer = serializer;
        this.column = column;
        this.context = context;
    }

    public boolean visit(Node child) {
        if ("Insets".equals(child.getLocalName())) {
            column.setInsets(TableNodeSerializer.accessParseInsets(child));
        } else if ("Columns".equals(child.getLocalName())) {
            TableNodeSerializer.accessReadColumnGroup(serializer, column, child, context);
        }
        return true;
    }
}
