/*
 * Reads the serializer's table element in the graphics namespace into a new C and sets it as the
 * event's result, which ends the read context's handler loop.
 */
package a.table.handler;

import a.f.a.C;
import a.h.b.input.InputHandler;
import a.h.b.input.ParseEvent;
import a.h.b.input.ReadException;
import a.h.b.output.XmlWriter;
import app.graphml.io.TableNodeSerializer;

/**
 * Reads a "TableNode" element into a table node realizer with its columns and rows.
 */
public class TableInputHandler implements InputHandler {
    public void parse(ParseEvent event) throws ReadException {
        TableNodeSerializer serializer = new TableNodeSerializer();
        // Other elements leave the event unhandled, so later handlers get them.
        if (serializer.getElementName().equals(event.getNode().getLocalName()) && XmlWriter.Y_NS.equals(event.getNode().getNamespaceURI())) {
            C table = new C();
            serializer.readGraph(table, event.getNode(), event.getContext());
            event.setResult(table);
        }
    }
}
