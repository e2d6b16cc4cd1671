package app.graphml.io;

import a.h.b.read.ReadContext;
import app.table.GraphReadContext;

import org.w3c.dom.Node;

/**
 * Callback for a DOM node read during graph input.
 */
public interface ReadHandler
{

	public abstract void handle(Node n, GraphReadContext graphreadcontext, ReadContext readcontext);
}
