package app.table;

import app.graph.LabelModel;

import java.awt.geom.AffineTransform;

/**
 * The edge label model of layouts that place labels themselves: the parameter is an
 * AffineTransform from the label's frame to the edge's middle.
 */
public class PlainEdgeModel implements LabelModel {
    /**
     * The identity: the label at the middle of its edge.
     */
    public Object getParameters() {
        return new AffineTransform();
    }
}
