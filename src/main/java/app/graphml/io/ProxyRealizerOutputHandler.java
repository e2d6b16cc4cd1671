package app.graphml.io;

import a.h.b.c.GraphWriter;
import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import app.table.GraphContext;

/**
 * Writes a node realizer of a class that no serializer knows as the plain node box, when the
 * ignore-unknown-realizers output property is set; otherwise such a realizer cannot be written.
 */
class ProxyRealizerOutputHandler implements OutputHandler {
    private final GraphMLHandler handler;

    ProxyRealizerOutputHandler(GraphMLHandler handler) {
        this.handler = handler;
    }

    public boolean write(Object value, XmlWriter writer, WriteContext ctx) throws WriteException {
        if (!(value instanceof GraphContext realizer) || GroupRealizerOutputHandler.isGroupItem(ctx)) {
            return false;
        }
        GraphWriter graphWriter = (GraphWriter) ctx.get(GraphWriter.class);
        if (!Boolean.TRUE.equals(graphWriter.getOutputProperty("y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS"))) {
            throw new WriteException("No serializer for " + realizer.getClass().getName());
        }
        NodeRealizerOutputHandler.write(NodeRealizerOutputHandler.find(handler, GraphContext.class), realizer, writer, ctx);
        return true;
    }
}
