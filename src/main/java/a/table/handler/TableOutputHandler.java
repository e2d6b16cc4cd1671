/*
 * Takes only C values: it opens the serializer's element in the graphics namespace, lets the
 * serializer write the table inside it, and closes it.
 */
package a.table.handler;

import a.f.a.C;
import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import app.graphml.io.TableNodeSerializer;

/**
 * Writes a table node realizer as the "TableNode" element with its columns and rows.
 */
public class TableOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) throws WriteException {
        // Returning false lets WriteContext.writeObject try the next handler.
        if (!(value instanceof C table)) {
            return false;
        }
        TableNodeSerializer serializer = new TableNodeSerializer();
        writer.startElement(serializer.getElementName(), XmlWriter.Y_NS);
        serializer.writeGraph(table, writer, ctx);
        writer.endElement();
        return true;
    }
}
