package app.engine.random;

import app.engine.ComponentLayouter;
import app.graph.Node;
import app.layout.Layouter;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;
import java.util.Random;

/**
 * Places every node at a random position inside the layout bounds, drawn from the seed.
 */
public class RandomizedLayout implements Layouter {
    private final ComponentLayouter componentLayouter = new ComponentLayouter();
    private Rectangle2D layoutBounds = new Rectangle2D.Double(0, 0, 500, 500);
    private long seed;

    public ComponentLayouter getComponentLayouter() {
        return componentLayouter;
    }

    public void setLayoutBounds(Rectangle2D layoutBounds) {
        this.layoutBounds = layoutBounds;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    /**
     * A node larger than the bounds is placed at their top left corner.
     */
    public void doLayout(LayoutGraph graph) {
        Random random = new Random(seed);
        for (Node node : graph.nodeList()) {
            double freeX = Math.max(layoutBounds.getWidth() - graph.getWidth(node), 0);
            double freeY = Math.max(layoutBounds.getHeight() - graph.getHeight(node), 0);
            graph.setLocation(node, layoutBounds.getX() + random.nextDouble() * freeX, layoutBounds.getY() + random.nextDouble() * freeY);
        }
    }
}
