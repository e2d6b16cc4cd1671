package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import app.table.ConfigurationRegistry;
import app.table.GraphContext;

/**
 * Writes a node realizer through the serializer of its class; group and folder nodes are left to
 * the group realizer handler, unless a configured realizer draws them.
 */
class NodeRealizerOutputHandler implements OutputHandler {
    private final GraphMLHandler handler;

    NodeRealizerOutputHandler(GraphMLHandler handler) {
        this.handler = handler;
    }

    public boolean write(Object value, XmlWriter writer, WriteContext ctx) throws WriteException {
        if (!(value instanceof GraphContext realizer) || GroupRealizerOutputHandler.isGroupItem(ctx) && !(realizer instanceof ConfigurationRegistry)) {
            return false;
        }
        NodeRealizerSerializer serializer = find(handler, realizer.getClass());
        if (serializer != null) {
            write(serializer, realizer, writer, ctx);
        }
        return serializer != null;
    }

    /**
     * The first serializer for the realizer class, or null.
     */
    static NodeRealizerSerializer find(GraphMLHandler handler, Class realizerClass) {
        for (Object o : GraphMLHandler.getWriters(handler)) {
            if (((NodeRealizerSerializer) o).getRealizerClass() == realizerClass) {
                return (NodeRealizerSerializer) o;
            }
        }
        return null;
    }

    static void write(NodeRealizerSerializer serializer, GraphContext realizer, XmlWriter writer, WriteContext ctx) throws WriteException {
        writer.startElement(serializer.getTypeName(), serializer.getNamespace());
        serializer.writeConfiguration(realizer, writer, ctx);
        serializer.writeRealizer(realizer, writer, ctx);
        writer.endElement();
    }
}
