package a.table;

import a.h.b.c.OutputHandler;
import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.output.WriteContext;
import a.h.b.output.XmlWriter;

/**
 * Writes a plain value (text, number, truth value) as the text of its data element. Plain values
 * have no element of their own, so there is nothing to parse.
 */
public class AttributeIOHandler implements InputHandler, OutputHandler {
    public boolean write(Object value, XmlWriter writer, WriteContext ctx) {
        if (!(value instanceof String || value instanceof Number || value instanceof Boolean)) {
            return false;
        }
        writer.writeText(value.toString());
        return true;
    }

    public void parse(ParseEvent event) {
    }
}
