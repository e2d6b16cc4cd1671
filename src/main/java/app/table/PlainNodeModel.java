package app.table;

import app.graph.NodeLabelModel;

import java.awt.geom.AffineTransform;

/**
 * The node label model of layouts that place labels themselves: the parameter is an
 * AffineTransform from the label's frame, centred on the text, to the node's centre.
 */
public class PlainNodeModel implements NodeLabelModel {
    /**
     * The identity: the label centred on its node.
     */
    public Object getParameters() {
        return new AffineTransform();
    }
}
