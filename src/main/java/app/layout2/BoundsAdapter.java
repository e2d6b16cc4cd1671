package app.layout2;

import a.geom.Insets2;
import a.graph.Endpoint;

import java.awt.geom.Rectangle2D;

/* BoundsView backed by a BoxNode */
final class BoundsAdapter implements BoundsView {
    final BoxNode node;

    public BoundsAdapter(BoxNode  n) {
        node = n;
    }

    //BoundsView
    public void applyLayout(boolean ok) {
        // Border and size are recomputed only when a box goes from excluded to included.
        if (!BoxNode.isIncluded(node) && ok) {
            if (!node.isAutoSized() && !isEmptyContent()) { 
                /* the border is the part of the box lying outside the padded bounds */
                aF p = BoxNode.holderOf(node).policy;
                Rectangle2D b = p.getPaddedBounds(node);
                double x1 = b.getX() + b.getWidth();
                double y1 = b.getY() + b.getHeight();            
                // Each border side is how far the box sticks out past the padded bounds on that
                // side, or 0. For example, a box ending at x 200 with padded bounds ending
                // at 180 gets a right border of 20.
                BoxNode.setBorderRight(node, BoxNode.getXOf(node) + BoxNode.getWidthOf(node) > x1 ? 
                        BoxNode.getXOrigin(node) + BoxNode.getWidthOrigin(node) - x1 : 0);
                BoxNode.setBorderTop(node, BoxNode.getYOf(node) < b.getY() ? 
                        b.getY() - BoxNode.getYOrigin(node) : 0);
                BoxNode.setBorderBottom(node, BoxNode.getYEnd(node) + BoxNode.getHeightOf(node) > y1 ? 
                        BoxNode.getYStart(node) + BoxNode.getHeightOrigin(node) - y1 : 0);
                BoxNode.setBorderLeft(node, BoxNode.getXStart(node) < b.getX() ? 
                       b.getX() - BoxNode.getXEnd(node) : 0);
                // Must come before applyAutoSize, which returns at once for excluded boxes.
                BoxNode.assignIncluded(node, ok);                
                p.applyAutoSize(node);
                if (LayoutIndex.mode == 0) { return; }
            }
            BoxNode.assignIncluded(node, ok);            
            if (LayoutIndex.mode == 0) { return; }
        }
        BoxNode.assignIncluded(node, ok);
    }

    public boolean isShown() {
        return node.getIncluded() && !node.isAutoSized();
    }

    /**
     * Padded bounds from the policy. Without a policy, stores and returns an empty (0,0,-1,-1)
     * rectangle.
     */
    public Rectangle2D getBounds() {
        aF p = BoxNode.holderOfA(node).policy;        
        if (p != null) {            
            return p.getPaddedBounds(node);            
    }
    Rectangle2D.Double f = new Rectangle2D.Double(0, 0, -1, -1);
    node.setBoundsRect(f);
        return f;
    }

    public void setInsets(Insets2 i) {
    node.setBorder(i);
    }

    public Insets2 getInsets() {
        aF p = BoxNode.holderOfB(node).policy;
        return p != null ? p.getInsets(node) : new Insets2(0, 0, 0, 0);
    }

    /* no endpoint or no indexed content counts as empty */
    private boolean isEmptyContent() {
        Endpoint ep = node.getNode();
        if (ep == null) { return true; }
        LayoutIndex li = getLayout();
        return li == null || !li.getCursor(ep).hasMore();
    }

    private LayoutIndex getLayout() {
        Endpoint ep = node.getNode();
        if (ep == null) { return null; }
        return LayoutIndex.of(ep.getGraph());
    }
}
