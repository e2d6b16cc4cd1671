package app.layout2;

import a.f.grouping.GroupStyle;
import app.table.Canvas;
import app.table.ConfigurationRegistry;
import app.table.ContentStore;
import app.table.GraphContext;
import app.table.GraphNode;
import app.table.L;
import app.table.S;
import app.table.bh;
import app.table.d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints a configurable box as a group: its fill and border, its first label as a dark bar on top,
 * and an open or closed icon at the top left, kept as an extra label per box.
 */
public class DefaultContentSource implements S, bh, L, d, GroupStyle {
    private final ContentStore store;

    public DefaultContentSource(ContentStore store) {
        this.store = store;
    }

    /**
     * The icon label of the box: closed while the box keeps its minimum size, else open.
     */
    public GraphNode nodeFor(GraphContext box) {
        GraphNode icon = store.iconOf(box);
        if (icon == null) {
            icon = new GraphNode();
            icon.setPosition((byte) 117);
            icon.setDistance(1.0);
            icon.setOwner(box);
            store.putIcon(box, icon);
        }
        icon.setIcon(box instanceof BoxType && ((BoxType) box).isAutoSized() ? GroupNode.defaultClosedIcon : GroupNode.defaultOpenIcon);
        return icon;
    }

    public void paint(ConfigurationRegistry box, Graphics2D g) {
        Rectangle2D frame = box.getBoundsRect();
        g.setColor(box.getFill() != null ? box.getFill() : Canvas.NODE_FILL);
        g.fill(frame);
        g.setColor(box.getBorderColor() != null ? box.getBorderColor() : Color.BLACK);
        g.draw(frame);
        if (box.labelCount() > 0) {
            box.firstLabel().paint(g);
        }
        nodeFor(box).paint(g);
    }

    /**
     * Styles the first label as the title bar of a group.
     */
    public void apply(ConfigurationRegistry box) {
        if (box.labelCount() > 0) {
            GraphNode label = box.firstLabel();
            label.setPosition((byte) 102);
            label.setPlacement((byte) 1);
            label.setAlignment((byte) 2);
            label.setBackgroundColor(Color.darkGray);
            label.setTextColor(Color.white);
        }
    }
}
