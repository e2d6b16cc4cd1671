package app.graphml.io;

import app.table.GraphContext;

/**
 * The "ShapeNode" element: the plain node box, the program's own realizer.
 */
class ShapeNodeSerializer extends ParserState {
    public String getTypeName() {
        return "ShapeNode";
    }

    public Class getRealizerClass() {
        return GraphContext.class;
    }
}
