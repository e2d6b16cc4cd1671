package app.graph;

/**
 * A node label model: the rule by which a node's label is placed. The label's parameter says
 * where under that rule.
 */
public interface NodeLabelModel {
}
