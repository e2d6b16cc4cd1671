package app.graphml.io;

import a.h.b.c.OutputHandler;
import a.h.b.output.WriteContext;
import a.h.b.output.WriteException;
import a.h.b.output.XmlWriter;
import a.table.hierarchy.HierarchyManager;
import app.graph.Node;
import app.table.ConfigurationRegistry;
import app.table.GraphContext;

/**
 * Writes the realizer of a group or folder node as the "GroupNode" element; a configured realizer
 * is left to its own serializer.
 */
class GroupRealizerOutputHandler implements OutputHandler {
    private final GraphMLHandler handler;

    GroupRealizerOutputHandler(GraphMLHandler handler) {
        this.handler = handler;
    }

    public boolean write(Object value, XmlWriter writer, WriteContext ctx) throws WriteException {
        if (!(value instanceof GraphContext realizer) || !isGroupItem(ctx) || realizer instanceof ConfigurationRegistry) {
            return false;
        }
        for (Object o : GraphMLHandler.getWriters(handler)) {
            if (o instanceof GroupNodeSerializer serializer) {
                NodeRealizerOutputHandler.write(serializer, realizer, writer, ctx);
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the item whose data is written is a group or a folder node.
     */
    static boolean isGroupItem(WriteContext ctx) {
        HierarchyManager hierarchy = HierarchyManager.forGraph(ctx.getGraph());
        return ctx.getCurrentItem() instanceof Node node && hierarchy != null && (hierarchy.isGroupNode(node) || hierarchy.isFolderNode(node));
    }
}
