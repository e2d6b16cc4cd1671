package app.table;

import app.graph.NodeType;

/**
 * The placement of a node's label: its model and the model's parameter. A label without a
 * model is painted centred on its node.
 */
public class NodeLabel {
    private NodeType model;
    private Object parameter;

    public NodeType getModel() {
        return model;
    }

    public Object getParameter() {
        return parameter;
    }

    public void setModel(NodeType model, Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }
}
