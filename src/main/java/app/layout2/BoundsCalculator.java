/*
 * Computes the frames, content bounds and insets of box nodes for the layout policy interfaces it
 * implements. applyAutoSize is the entry point. It grows an auto-sized or empty box to a minimum
 * size, and for other boxes it replaces the frame with computeFrame, which takes the handler's
 * padded bounds and widens them by the box's border. Padded bounds come from getContentBounds: it
 * passes one rectangle to the contexts of the endpoints a LayoutIndex lists for the box's node,
 * then adds the insets the handler reports. When autoSize is set, measureContent sizes the first
 * label and adds the width of the content source's node.
 */
package app.layout2;

import app.table.ConfigurationRegistry;
import app.table.DocumentHandle;
import app.table.GraphContext;
import app.table.GraphNode;
import app.table.KeyDerivation;
import app.table.S;
import app.table.SizeProvider;
import app.table.gx;
import app.table.hX;
import a.geom.Insets2;
import a.geom.Size2;
import a.graph.Endpoint;
import a.graph.EndpointCursor;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class BoundsCalculator implements aF, hX, gx {


    /**
     * When true, the preferred size, the frame size and the fallback minimum for empty boxes also
     * take the measured label content into account.
     */
    private boolean autoSize;    
    private static final long dataKey = KeyDerivation.create(1932651317443612126L, 7518300342040513467L, null).derive(24473245969695L);

    /**
     * Defaults to no content measurement.
     */
    public BoundsCalculator() {
        this(false);
    }

    public BoundsCalculator(boolean autoSize) {
        this.autoSize = autoSize;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    /**
     * A box counts as empty when it has no node, when its graph has no LayoutIndex, or when the
     * index's cursor for its node has no more entries.
     */
    private boolean hasNoContent(GraphContext ctx) {
        LayoutIndex layout = getLayoutIndex(ctx);
        if (layout == null) { return true; }
        EndpointCursor c = layout.getCursor(ctx.getNode());
        return !c.hasMore();
    }

    /**
     * Acts only on BoxNode contexts, and leaves boxes that are not included untouched, including
     * their pending flag.
     */
    public void applyAutoSize(GraphContext ctx) {
        if (!(ctx instanceof BoxNode)) { return; }
        BoxNode handler = (BoxNode) ctx;
        if (!handler.getIncluded()) { return; }                
        // The pending flag is cleared before the early returns below, so BoxNode.getBoundsRect
        // does not call back here for the same change.
        handler.setPending(false);
        
        if (handler.isAutoSized() || hasNoContent(handler)) {            
            // A size provider's minimum wins. Without one, the measured content size is used in
            // auto-size mode, and 1x1 otherwise.
            Size2 minSize = getLimitSize(ctx);
            if (minSize == null) {
                if (isAutoSize()) {
                    Dimension2D size = measureContent((BoxNode) ctx);
                    minSize = new Size2(size.getWidth(), 
                            size.getHeight());
                    if (LayoutIndex.mode != 0) { minSize = new Size2(1, 1); }
                } else { minSize = new Size2(1, 1); }
            }
            double width = handler.getWidth();
            double height = handler.getHeight();
            boolean req = false;
            // Each dimension grows on its own and never shrinks. A 25x40 frame against a 30x20
            // minimum becomes 30x40 and is marked as changed.
            if (width < minSize.getWidth()) {
                width = minSize.getWidth();
                req = true;
            }
            if (height < minSize.getHeight()) {
                height = minSize.getHeight();
                req = true;
            }
            // Only width and height change; the position stays put. When no growth is needed, the
            // method returns without touching the frame.
            if (req) {
                handler.setFrame(handler.getX(), handler.getY(), width, height);
                if (LayoutIndex.mode == 0) { return; }
            } else {
                return;
            }
        }
        // Reached for boxes with content, and also after growth when LayoutIndex.mode is nonzero.
        Rectangle2D frame = computeFrame(handler);
        ctx.setFrame(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
    }

    /**
     * For a BoxNode, the handler's bounds are widened by the border on every side. Bounds (50, 60,
     * 100, 40) with a border of 10 all round give (40, 50, 120, 60). With auto-size on and mode 0,
     * width and height are at least the measured content size. Other contexts keep their own
     * frame.
     */
    protected Rectangle2D computeFrame(GraphContext ctx) {        
        double x = ctx.getX();
        double y = ctx.getY();
        double width = ctx.getWidth();
        double height = ctx.getHeight();
        Rectangle2D frame = new Rectangle2D.Double(x, y, width, height);
        if (ctx instanceof BoxNode) {
            BoxNode node = (BoxNode) ctx;
            Insets2 insets = node.getBorder();
            // Without a handler, getSourceBounds also stores an empty (0, 0, -1, -1) rectangle as
            // the box's bounds.
            frame = getSourceBounds(ctx);
            x = frame.getX() - insets.left;
            y = frame.getY() - insets.top;
            if (isAutoSize()) {
                Dimension2D size = measureContent(node);                
                width = Math.max(frame.getWidth() + insets.left + insets.right, 
                        size.getWidth());
                height = Math.max(frame.getHeight() + insets.top + insets.bottom,
                        size.getHeight());
                if (LayoutIndex.mode != 0) {
                    width = frame.getWidth() + insets.left + insets.right;
                    height = frame.getHeight() + insets.top + insets.bottom;
                }
            } else {
                width = frame.getWidth() + insets.left + insets.right;
                height = frame.getHeight() + insets.top + insets.bottom;
            }
            frame.setFrame(x, y, width, height);
        }        
        return frame;
    }
     
    /**
     * Returns 0x0 when there are no labels. Otherwise the first label's size is read as follows.
     * Policy 4 with mode 0 uses the stored size. Any other nonzero policy is re-measured under
     * policy 0. Policy 0 uses the stored size. The content source node's width is added and the
     * heights are combined with max, so an 80x20 label beside a 30x50 node gives 110x50.
     */
    protected Dimension2D measureContent(GraphContext ctx) {
        long key = dataKey ^ 0x195147c6cd3L;
        double width = 0, height = 0;
        Dimension size = new Dimension();
	if (ctx.labelCount() > 0) {
            GraphNode node = ctx.firstLabel();                
            byte kind = node.getAutoSizePolicy();
            
            boolean measured = false;
            if (kind == 4 && LayoutIndex.mode == 0) {
                width = node.getContentWidth();
                height = node.getContentHeight();
                measured = true;
            } else if (kind != 0) {
                /* measure in kind 0, then restore the node's previous state */
                boolean c = node.isCollapsed(),
                        h = node.isVisible();
                double w = node.getContentWidth(), 
                        ht = node.getContentHeight();
                node.setAutoSizePolicy((byte) 0);
                                
                node.updateContentSize();                
                
		width = node.getContentWidth();
		height = node.getContentHeight();
                measured = true;
                
                node.setAutoSizePolicy(kind);
                // The earlier content size is written back after the policy is restored, so the
                // label ends with the size it had before measuring.
                node.setContentSize(w, ht);
                node.setVisible(h);
                node.setCollapsed(c);
                if (LayoutIndex.mode != 0) {
                    width = node.getContentWidth();
                    height = node.getContentHeight();
                }
            } 
            if (!measured) {
                width = node.getContentWidth();
                height = node.getContentHeight();
            }            
            double w = 0, h = 0;
            // Only a BoxNode looks up its S configuration. A DefaultContentSource's node for this
            // context adds its width and can raise the height.
            if (ctx instanceof BoxNode) {
                S nd = (S) ConfigurationRegistry.getRealizerConfigRegistry().
                        findConfiguration(((BoxNode) ctx).getConfiguration(), S.class);
                if (nd instanceof DefaultContentSource) {
                    GraphNode n = ((DefaultContentSource) nd).nodeFor(ctx);
                    if (n != null) {
                        w = n.getWidth();
                        h = n.getHeight();
                    }
                }
            }  
            
            size.setSize(width + w, Math.max(height, h));		
	}            
        return size;
    }

    /**
     * Content bounds grown outward by the handler's insets. Content (10, 10, 50, 30) with insets
     * of 5 on every side gives (5, 5, 60, 40).
     */
    public Rectangle2D getPaddedBounds(GraphContext ctx) {
        Rectangle2D r = getContentBounds(ctx);
        Insets2 m = getMarginInsets(ctx);
        if (r != null) {        
            r.setFrame(r.getX() - m.left, r.getY() - m.top, 
                r.getWidth() + m.left + m.right, 
                r.getHeight() + m.top + m.bottom);
        }        
        return r;
    }
    
    /**
     * For an auto-sized or empty box, the result sits at the box's position and is only as large
     * as the insets. With indexed endpoints, a rectangle that starts as (-1, -1, -1, -1) is handed
     * to fillBounds for each endpoint, stopping after the first when mode is nonzero. Otherwise
     * the result is the box frame shrunk by the insets. Non-box contexts get their own frame.
     */
    public Rectangle2D getContentBounds(GraphContext ctx) {
        if (ctx instanceof BoxNode) {
            BoxNode box = (BoxNode) ctx;
            Insets2 m = getMarginInsets(box);
            if (box.isAutoSized() || hasNoContent(box)) {
                return new Rectangle2D.Double(ctx.getX(), ctx.getY(), 
                        m.left + m.right, m.top + m.bottom);
            }
            Rectangle2D.Double f = new Rectangle2D.Double(-1, -1, -1, -1);
            LayoutIndex layout = getLayoutIndex(ctx);
            if (layout != null) {
                Endpoint ep = box.getNode();
                // The cast requires the endpoint's graph to be a DocumentHandle.
                DocumentHandle dh = (DocumentHandle) ep.getGraph();
                if (layout.hasEndpoints(ep) && layout.getCursor(ep).size() > 0) {
                    EndpointCursor epc;
                    epc = layout.getCursor(ep);
                    while (epc.hasMore()) {
                        fillBounds(dh, epc.next(), f);
                        epc.advance();
                        if (LayoutIndex.mode != 0) { break; }
                    }
                    return f;
                }
            }
            // With insets of 15 on every side, a frame of (0, 0, 200, 100) gives (15, 15, 170,
            // 70).
            m = getMarginInsets(box);
            return new Rectangle2D.Double(ctx.getX() + m.left, ctx.getY() + m.top, 
                ctx.getWidth() - m.left - m.right, 
                ctx.getHeight() - m.top - m.bottom);
        }
        return new Rectangle2D.Double(ctx.getX(), ctx.getY(), 
                ctx.getWidth(), ctx.getHeight());
    }

    /**
     * Hands the shared rectangle to the context of the endpoint. The cast requires each endpoint
     * to be an app.graph.Node.
     */
    protected void fillBounds(DocumentHandle doc, Endpoint ep, Rectangle2D b) {
        doc.contextFor((app.graph.Node) ep).setBoundsRect(b);
    }
     
    /**
     * Insets are the box margin plus room for a visible first label. Positions 102, 117 and 118
     * add the label's height at the top, and 101, 119 and 120 add it at the bottom. Position 115
     * adds the label's width at the left and 116 at the right. Label policies 2 and 3 suppress the
     * height additions, and 1 and 3 suppress the width additions. A margin of 15 with a 20-high
     * label at 102 gives a top of 35. Non-box contexts get zero insets.
     */
    public Insets2 getInsets(GraphContext ctx) {
        if (ctx instanceof BoxNode) {
            BoxNode box = (BoxNode) ctx;
            double l = 0, t = 0, b = 0, r = 0;
            if (box.labelCount() > 0) {
                GraphNode n = box.firstLabel();
                if (n.isVisible()) {
                    /* cases fall through to the next one only while mode is set */
                    switch (n.getPosition()) {
                        case 102:
                        case 117:
                        case 118:
                            if (n.getAutoSizePolicy() == 2 ||
                                    n.getAutoSizePolicy() == 3) { break; }
                            t = n.getHeight();
                            if (LayoutIndex.mode == 0) { break; }
                        case 101:
                        case 119:
                        case 120:
                            if (n.getAutoSizePolicy() == 2 ||
                                    n.getAutoSizePolicy() == 3) { break; }
                            b = n.getHeight();
                            if (LayoutIndex.mode == 0) { break; }
                        case 115:
                            if (n.getAutoSizePolicy() == 1 ||
                                    n.getAutoSizePolicy() == 3) { break; }
                            l = n.getWidth();
                            if (LayoutIndex.mode == 0) { break; }
                        case 116:
                            if (n.getAutoSizePolicy() == 1 ||
                                    n.getAutoSizePolicy() == 3) { break; }
                            r = n.getWidth();
                    }
                }
            } 
            Insets2 m = box.getMargin();
            // Insets2 takes top, left, bottom, right, the same order BoxNode.getBorder uses.
            return new Insets2(m.top + t, m.left + l, 
                    m.bottom + b, m.right + r);
        }
        return new Insets2(0, 0, 0, 0);
    }
    
    /**
     * Computed exactly as in getInsets, from the same margin and first label.
     */
    public Insets2 getPadding(GraphContext ctx) {
        if (ctx instanceof BoxNode) {
            BoxNode box = (BoxNode) ctx;
            double l = 0, t = 0, b = 0, r = 0;
            if (box.labelCount() > 0) {
                GraphNode n = box.firstLabel();
                if (n.isVisible()) {
                    /* cases fall through to the next one only while mode is set */
                    switch (n.getPosition()) {
                        case 102:
                        case 117:
                        case 118:
                            if (n.getAutoSizePolicy() == 2 ||
                                    n.getAutoSizePolicy() == 3) { break; }
                            t = n.getHeight();
                            if (LayoutIndex.mode == 0) { break; }
                        case 101:
                        case 119:
                        case 120:
                            if (n.getAutoSizePolicy() == 2 ||
                                    n.getAutoSizePolicy() == 3) { break; }
                            b = n.getHeight();
                            if (LayoutIndex.mode == 0) { break; }
                        case 115:
                            if (n.getAutoSizePolicy() == 1 ||
                                    n.getAutoSizePolicy() == 3) { break; }
                            l = n.getWidth();
                            if (LayoutIndex.mode == 0) { break; }
                        case 116:
                            if (n.getAutoSizePolicy() == 1 ||
                                    n.getAutoSizePolicy() == 3) { break; }
                            r = n.getWidth();
                    }
                }
            } 
            Insets2 m = box.getMargin();
            return new Insets2(m.top + t, m.left + l, 
                    m.bottom + b, m.right + r);
        }
        return new Insets2(0, 0, 0, 0);
    }
    
    /**
     * Null when the context has no node.
     */
    protected LayoutIndex getLayoutIndex(GraphContext ctx) {
        Endpoint ep = ctx.getNode();
        return ep == null ? null : LayoutIndex.of(ep.getGraph());
    }
    
    /**
     * Acts only in auto-size mode. A BoxNode is reset to an empty rectangle only when n is its
     * first label or its content source's node; any other node is ignored. In auto-size mode,
     * non-box contexts are reset unconditionally.
     */
    public void resetBounds(GraphContext ctx, GraphNode n) {
        long key = dataKey ^ 0x2e401d12ac09L;
        if (isAutoSize()) {
            if (ctx instanceof BoxNode) {
                S s = (S) ConfigurationRegistry.getRealizerConfigRegistry().
                    findConfiguration(((BoxNode) ctx).getConfiguration(), S.class);
                GraphNode p = null;
                if (s instanceof DefaultContentSource) {                    
                    p = ((DefaultContentSource) s).nodeFor(ctx);                    
                }
                if (n != ctx.firstLabel() && (p == null || n != p)) {
                    return;
                }
                // On a BoxNode with a policy, setBoundsRect runs applyAutoSize before storing the
                // rectangle.
                ctx.setBoundsRect(new Rectangle2D.Double());
                if (LayoutIndex.mode == 0) { return; }
            } 
            ctx.setBoundsRect(new Rectangle2D.Double());
        }
    }
    
    /**
     * The base size is the sum of opposite insets. With auto-size on and mode 0, it is at least
     * the measured content: insets of 15 and content of 120x20 give 120x30. Otherwise an
     * auto-sized BoxNode asks for 1x1.
     */
    public Size2 getPreferredSize(GraphContext ctx) {
        Insets2 m = getMarginInsets(ctx);
        double w = m.left + m.right;
        double h = m.top + m.bottom;

        if (isAutoSize()) {
            Dimension2D size = measureContent(ctx);
            Size2 preferred = new Size2(Math.max(w, size.getWidth()),
                    Math.max(h, size.getHeight()));
            if (LayoutIndex.mode == 0) { return preferred; }
        }
        return ctx instanceof BoxNode && ((BoxNode) ctx).isAutoSized() ? 
                new Size2(1, 1) : new Size2(w, h);
    }

    /**
     * Effectively unbounded in both directions.
     */
    public Size2 getMaxSize(GraphContext n) {
        return new Size2(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Without a handler, the box's bounds are set to a new (0, 0, -1, -1) rectangle, which is also
     * returned.
     */
    private Rectangle2D getSourceBounds(GraphContext ctx) {
        BoundsView b = ctx.getHandler();
        if (b != null) {
            return b.getBounds();
        }
        Rectangle2D.Double f = new Rectangle2D.Double(0, 0, -1, -1);
        ctx.setBoundsRect(f);
        return f;
    }    
    
    /**
     * Delegates to the handler, which for a BoxNode with a policy is its BoundsAdapter. Without a
     * handler, the insets are zero.
     */
    private Insets2 getMarginInsets(GraphContext ctx) {
        BoundsView b = ctx.getHandler();
        if (b != null) {
            return b.getInsets();
        }
        return new Insets2(0, 0, 0, 0);
    }

    /**
     * Null without a size provider, which makes applyAutoSize fall back to measuring or to 1x1.
     */
    private Size2 getLimitSize(GraphContext ctx) {
        SizeProvider sb = ctx.getSizeProvider();
        return sb == null ? null : sb.getMinSize();
    }
}
