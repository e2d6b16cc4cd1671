package app.graphml.io;

import a.f.a.Column;
import a.f.a.Row;
import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;
import app.table.GraphNode;

/**
 * Writes a label as a "NodeLabel" or "EdgeLabel" element holding its text and, for a label placed in
 * a column or row of the table being written, a "ModelParameter" naming that lane by its id.
 */
class LabelOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        if (!(value instanceof Styled part) || !(part.value() instanceof GraphNode label)) {
            return false;
        }
        writer.startElement(part.name(), XmlWriter.Y_NS).writeText(label.getText());
        ColumnRowNamer names = (ColumnRowNamer) ctx.get(ColumnRowNamer.class);
        if (names != null && (label.getModelParameter() instanceof Column || label.getModelParameter() instanceof Row)) {
            boolean column = label.getModelParameter() instanceof Column;
            writer.startElement("ModelParameter", XmlWriter.Y_NS).startElement(column ? "ColumnNodeLabelModelParameter" : "RowNodeLabelModelParameter", XmlWriter.Y_NS)
                    .writeAttribute("id", column ? names.columnName((Column) label.getModelParameter()) : names.rowName((Row) label.getModelParameter()))
                    .endElement().endElement();
        }
        writer.endElement();
        return true;
    }
}
