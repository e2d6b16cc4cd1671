/*
 * Writes and reads a node's realizer under a node-scoped key tagged with the yfiles.type
 * "nodegraphics" attribute. On write, the node's realizer is handed to the write context, which
 * passes it on to the realizer output handlers. On read, the first child element that reads into a
 * GraphContext is stored as a creation property under the group realizer key and also returned.
 * applyValue then sets that value as the node's realizer.
 */
package app.graphml.io;

import a.h.b.b.GraphReader;
import a.h.b.b.CreationProperties;
import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import a.h.b.output.ObjectSerializer;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlAttribute;
import app.graph.Node;
import app.table.GraphContext;

import java.util.Collection;

import org.w3c.dom.Element;

/**
 * The "nodegraphics" key: a node's realizer, written and read through the realizer handlers. The
 * read realizer is the node's creation property and is given to the node once it exists.
 */
class NodeAttributeHandler extends ObjectSerializer {
    public String getScope() {
        return "node";
    }

    public Collection getExtraAttributes() {
        // The extra attribute is added to the collection from the superclass, so any attributes it
        // already lists are kept.
        Collection attributes = super.getExtraAttributes();
        attributes.add(new XmlAttribute("yfiles.type", null, "nodegraphics"));
        return attributes;
    }

    protected Object lookupValue(WriteContext ctx, Object item) {
        return ctx.getGraph().contextFor((Node) item);
    }

    protected void writeValue(WriteContext ctx, Object value) throws WriteException {
        ctx.writeObject(value);
    }

    public Object readValue(ReadContext ctx, Element data) throws ReadException {
        // A child that reads into anything other than a realizer throws unless the
        // ignore-unknown-realizers property is set; then the next child is tried, and null results
        // when no child qualifies.
        for (Element child : XmlUtils.elements(data)) {
            Object value = ctx.readObject(child);
            // Storing the realizer as a creation property lets NodeElementReader tell fitGroup
            // that a realizer was read for this node.
            if (value instanceof GraphContext) {
                ((CreationProperties) ctx.lookup(CreationProperties.class)).put(GroupRealizerInputHandler.REALIZER, value);
                return value;
            }
            if (!((GraphReader) ctx.lookup(GraphReader.class)).isSet("y.io.graphml.input.DeserializationProperties.IGNORE_UNKNOWN_REALIZERS")) {
                throw new ReadException("Unknown node realizer " + child.getLocalName());
            }
        }
        return null;
    }

    public void applyValue(ReadContext ctx, Object item, Object value) {
        ctx.getGraph().setNodeRealizer((Node) item, (GraphContext) value);
    }
}
