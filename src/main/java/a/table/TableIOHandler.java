package a.table;

import a.h.b.c.OutputHandler;
import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

/**
 * Tables as values: a table node is read and written whole, columns and rows with it, by the
 * table input and output handlers, so this handler takes no value.
 */
public class TableIOHandler implements InputHandler, OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        return false;
    }

    public void parse(ParseEvent event) {
    }
}
