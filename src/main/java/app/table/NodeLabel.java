package app.table;

import app.graph.NodeLabelModel;

/**
 * The placement of a node's label: its model and the model's parameter. A label without a
 * model is painted centred on its node.
 */
public class NodeLabel {
    private NodeLabelModel model;
    private Object parameter;

    public NodeLabelModel getModel() {
        return model;
    }

    public Object getParameter() {
        return parameter;
    }

    public void setModel(NodeLabelModel model, Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }
}
