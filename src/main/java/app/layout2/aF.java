package app.layout2;

import app.table.GraphContext;
import a.geom.Insets2;

import java.awt.geom.Rectangle2D;

/**
 * The bounds policy of a box configuration: sizes the box to its content and tells its insets.
 */
public interface aF {
    Rectangle2D getPaddedBounds(GraphContext ctx);

    Rectangle2D getContentBounds(GraphContext ctx);

    void applyAutoSize(GraphContext ctx);

    Insets2 getInsets(GraphContext ctx);

    Insets2 getPadding(GraphContext ctx);
}
