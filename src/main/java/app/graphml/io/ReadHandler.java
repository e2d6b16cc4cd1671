/*
 * Callback contract that takes a DOM node along with the graph reader and read context.
 */
package app.graphml.io;

import a.h.b.b.GraphReader;
import a.h.b.input.ReadContext;

import org.w3c.dom.Node;

public interface ReadHandler
{

	void handle(Node node, GraphReader reader, ReadContext context);
}
