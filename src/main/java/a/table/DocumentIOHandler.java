package a.table;

import a.h.b.c.OutputHandler;
import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

/**
 * The document as a value: its items are written and read as elements of their own, so this handler takes no value.
 */
public class DocumentIOHandler implements InputHandler, OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        return false;
    }

    public void parse(ParseEvent event) {
    }
}
