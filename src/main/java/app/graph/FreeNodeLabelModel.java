package app.graph;

/**
 * Places a node label anywhere: its parameter is an AffineTransform from the label's own frame,
 * centred on the text, to the node's centre.
 */
public class FreeNodeLabelModel implements NodeLabelModel {
}
