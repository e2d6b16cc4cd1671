package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.output.WriteContext;

/**
 * The plain "label" key of nodes and edges: the label text, as other GraphML readers know it.
 */
class LabelAttributeHandler extends KeyHandler {
    LabelAttributeHandler() {
        super("all", "label", "string");
    }

    protected Object lookupValue(WriteContext ctx, Object item) {
        return ctx.getGraph().getLabel(item);
    }

    public void applyValue(ReadContext ctx, Object item, Object value) {
        ctx.getGraph().setLabel(item, (String) value);
    }
}
