package a.table;

import a.h.b.c.OutputHandler;
import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

/**
 * Table nodes as values: the program has no table model yet, so this handler takes no value.
 */
public class TableIOHandler implements InputHandler, OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        return false;
    }

    public void parse(ParseEvent event) {
    }
}
