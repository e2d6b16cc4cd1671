package a.labeling;

import a.geometry.LabelGeometry;
import app.table.GraphContext;

import java.awt.geom.Point2D;

/**
 * A label model that places a label anywhere: its parameter is the offset of the label's centre
 * from the centre of the node's box.
 */
public class FreeLabelModel {
    public Object createParameter(LabelGeometry geometry, GraphContext node) {
        return new Point2D.Double(geometry.x + geometry.width / 2 - node.getWidth() / 2,
                geometry.y + geometry.height / 2 - node.getHeight() / 2);
    }
}
