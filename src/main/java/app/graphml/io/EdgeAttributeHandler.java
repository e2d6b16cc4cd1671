package app.graphml.io;

import a.h.b.b.CreationProperties;
import a.h.b.input.ReadContext;
import a.h.b.input.ReadException;
import a.h.b.input.XmlUtils;
import app.graph.Edge;
import app.table.EdgeGraphics;

import org.w3c.dom.Element;

/**
 * The "edgegraphics" key of edges: written by the edge graphics serializer, read through the edge
 * realizer handlers. The read realizer is the edge's creation property and is given to the edge once
 * it exists.
 */
class EdgeAttributeHandler extends EdgeGraphicsSerializer {
    public String getScope() {
        return "edge";
    }

    public Object readValue(ReadContext ctx, Element data) throws ReadException {
        for (Element child : XmlUtils.elements(data)) {
            if (ctx.readObject(child) instanceof EdgeGraphics realizer) {
                ((CreationProperties) ctx.lookup(CreationProperties.class)).put(GroupRealizerInputHandler.REALIZER, realizer);
                return realizer;
            }
        }
        return null;
    }

    public void applyValue(ReadContext ctx, Object item, Object value) {
        ctx.getGraph().setEdgeRealizer((Edge) item, (EdgeGraphics) value);
    }
}
