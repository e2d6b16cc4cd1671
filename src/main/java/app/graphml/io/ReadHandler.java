package app.graphml.io;

import a.h.b.b.GraphReader;
import a.h.b.input.ReadContext;

import org.w3c.dom.Node;

/**
 * Callback for a DOM node read during graph input.
 */
public interface ReadHandler
{

	public abstract void handle(Node n, GraphReader graphreadcontext, ReadContext readcontext);
}
