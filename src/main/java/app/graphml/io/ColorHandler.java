/*
 * Maps a node's fill colour to and from the plain "color" key: writing formats it with
 * ColorOutputHandler.toText, and reading sets the fill from valid text.
 */
package app.graphml.io;

import a.h.b.input.ReadContext;
import a.h.b.output.WriteContext;
import app.graph.Node;

import java.awt.Color;

/**
 * The plain "color" key of nodes: the fill colour as "#RRGGBB".
 */
class ColorHandler extends KeyHandler {
    ColorHandler() {
        super("node", "color", "string");
    }

    protected Object lookupValue(WriteContext ctx, Object item) {
        Color fill = ctx.getGraph().getFill((Node) item);
        return fill == null ? null : ColorOutputHandler.toText(fill);
    }

    public void applyValue(ReadContext ctx, Object item, Object value) {
        String text = (String) value;
        // Only six hex digits after '#' pass; an eight-digit alpha form or any other text leaves
        // the fill unchanged.
        if (text.matches("#[0-9a-fA-F]{6}")) {
            ctx.getGraph().setFill((Node) item, new Color(Integer.parseInt(text.substring(1), 16)));
        }
    }
}
