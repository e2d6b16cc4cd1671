/*
 * Handles the children of a "Row" element: "Insets" sets the row's insets, and "Rows" is read
 * through the table serializer as nested rows of this row. Children with any other name are
 * ignored.
 */
package app.graphml.io;

import a.f.a.Row;
import a.h.b.input.ReadContext;

import org.w3c.dom.Node;

/**
 * Reads the children of a "Row" element: its insets and its child rows.
 */
class RowReader implements ChildNodeVisitor {
    private final TableNodeSerializer serializer;
    private final Row row;
    private final ReadContext context;

    RowReader(TableNodeSerializer serializer, Row row, ReadContext context) {
        this.serializer = serializer;
        this.row = row;
        this.context = context;
    }

    public boolean visit(Node child) {
        if ("Insets".equals(child.getLocalName())) {
            row.setInsets(TableNodeSerializer.accessParseInsets(child));
        } else if ("Rows".equals(child.getLocalName())) {
            TableNodeSerializer.accessReadSubgroup(serializer, row, child, context);
        }
        // True is returned for every child, whatever its name.
        return true;
    }
}
