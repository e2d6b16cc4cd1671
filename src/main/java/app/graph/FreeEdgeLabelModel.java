package app.graph;

/**
 * Places an edge label anywhere: its parameter is an AffineTransform from the label's own frame
 * to the edge's middle.
 */
public class FreeEdgeLabelModel implements LabelModel {
}
