package a.table.handler;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

/**
 * Writes the table of a table node: the program has no table model yet, so this takes no value.
 */
public class TableOutputHandler implements OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        return false;
    }
}
