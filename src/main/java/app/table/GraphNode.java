package app.table;

import a.model.NodeType;
import app.graph.LabelModel;

/**
 * A label of a node or an edge realizer, or a child node of a table node: its text, the lane its
 * label model places it in (a column or a row, or null), and for a child node its kind and its own
 * realizer.
 */
public class GraphNode {
    private String text;
    private LabelModel model;
    private Object modelParameter;
    private NodeType nodeType;
    private GraphContext graphContext;

    public GraphNode() {
        this("");
    }

    public GraphNode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public LabelModel getModel() {
        return model;
    }

    /**
     * Places the label by the model, with the model's parameter.
     */
    public void setModel(LabelModel model, Object parameter) {
        this.model = model;
        this.modelParameter = parameter;
    }

    public Object getModelParameter() {
        return modelParameter;
    }

    public void setModelParameter(Object modelParameter) {
        this.modelParameter = modelParameter;
    }

    /**
     * The kind of a table's child node, or null for a plain one.
     */
    public NodeType getNodeType() {
        return nodeType;
    }

    public void setNodeType(NodeType nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * The realizer of a table's child node, or null.
     */
    public GraphContext getGraphContext() {
        return graphContext;
    }

    public void setGraphContext(GraphContext graphContext) {
        this.graphContext = graphContext;
    }
}
