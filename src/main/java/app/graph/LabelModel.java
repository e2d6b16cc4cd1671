package app.graph;

/**
 * An edge label model: the rule by which an edge's label is placed. The label's parameter says
 * where under that rule.
 */
public interface LabelModel {
}
