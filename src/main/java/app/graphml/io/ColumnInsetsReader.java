/*
 * Dispatches the children of a "Table" element by local name. The two default insets go into slots
 * 0 (columns) and 1 (rows) of the caller's array, "Insets" sets the layout insets, and "Columns"
 * and "Rows" are passed to the serializer's group readers with the table's layout as parent. Other
 * names fall into the empty default.
 */
package app.graphml.io;

import a.f.a.C;
import a.geom.Insets2;
import a.h.b.input.ReadContext;

import org.w3c.dom.Node;

/**
 * Reads the children of a "Table" element: the default column and row insets into the array, the
 * layout insets, and the top-level columns and rows.
 */
class ColumnInsetsReader implements ChildNodeVisitor {
    private final TableNodeSerializer serializer;
    /**
     * Written only at index 0 and 1, so the array needs at least two slots.
     */
    private final Insets2[] defaults;
    private final C table;
    private final ReadContext context;

    ColumnInsetsReader(TableNodeSerializer serializer, Insets2[] defaults, C table, ReadContext context) {
        this.serializer = serializer;
        this.defaults = defaults;
        this.table = table;
        this.context = context;
    }

    public boolean visit(Node child) {
        switch (child.getLocalName()) {
            case "DefaultColumnInsets" -> defaults[0] = TableNodeSerializer.accessParseInsets(child);
            case "DefaultRowInsets" -> defaults[1] = TableNodeSerializer.accessParseInsets(child);
            case "Insets" -> table.getLayout().setInsets(TableNodeSerializer.accessParseInsets(child));
            case "Columns" -> TableNodeSerializer.accessReadColumnGroup(serializer, table.getLayout(), child, context);
            case "Rows" -> TableNodeSerializer.accessReadSubgroup(serializer, table.getLayout(), child, context);
            default -> {
            }
        }
        return true;
    }
}
