package app.table;

import app.graph.LabelModel;

/**
 * The placement of an edge's label: its model and the model's parameter.
 */
public class EdgeLabel {
    private LabelModel model;
    private Object parameter;

    public LabelModel getModel() {
        return model;
    }

    public void setModel(LabelModel model, Object parameter) {
        this.model = model;
        this.parameter = parameter;
    }
}
