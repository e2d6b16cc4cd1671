package app.graphml.io;

import a.h.b.input.ReadContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the "ModelParameter" child of a label: a column or row parameter names, by its id, the lane
 * of a table being read that the label is placed in.
 */
class LabelModelParameterReader {
    private final String[] names = new String[2];
    private final Node[] nodes = new Node[2];

    /**
     * The column or row the parameter element names, or null.
     */
    Object read(Node modelParameter, ReadContext context) {
        TableNodeSerializer.accessForEachChild(modelParameter, new ModelParameterFilter(this));
        ay ids = (ay) context.lookup(ay.class);
        return nodes[1] == null || ids == null ? null : ids.get(((Element) nodes[1]).getAttribute("id"));
    }

    static String[] parameterNames(LabelModelParameterReader reader) {
        return reader.names;
    }

    static Node[] parameterNodes(LabelModelParameterReader reader) {
        return reader.nodes;
    }
}
