/*
 * Holds a box's inclusion, auto-size and pending flags, its minimum size, its computed border and
 * its margin, and keeps them in step with the installed layout policy. Setting the margin or
 * border, or storing bounds, runs the policy's applyAutoSize at once. setAutoSized instead marks
 * the box pending, and getBoundsRect runs the policy on the next read. While a policy is
 * installed, a BoundsAdapter is created on demand as the handler, and package-level static
 * accessors let it read the frame and write the border fields. readState and writeState use a
 * version byte of 0 followed by the fields in a fixed order.
 */
package app.layout2;

import app.table.ConfigurationRegistry;
import app.table.ContentStore;
import app.table.GraphContext;
import app.table.KeyDerivation;
import app.table.L;
import app.table.PolicyHolder;
import app.table.S;
import app.table.SizeProvider;
import app.table.bh;
import app.table.d;
import app.table.gx;
import app.table.hX;
import a.geom.Insets2;
import a.io.StreamFormatException;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/* Box model definition and implementation */
public class BoxNode extends ConfigurationRegistry 
        implements BoxType {
    /**
     * BoundsAdapter.applyLayout also writes this field, through assignIncluded.
     */
    private boolean included = true;
    private boolean autoSized;
    /**
     * Set when sizes must be recomputed. applyAutoSize clears it, and getBoundsRect recomputes
     * while it is set.
     */
    private boolean pending;
    /**
     * Default 100x80. Turning on auto-sizing raises these to the size provider's minimum.
     */
    private double minWidth = 100, minHeight = 80;
    //calculated block margin
    private double borderTop, borderBottom, borderLeft, borderRight;
    /* box margins */    
    private double marginTop = 15, marginBottom = 15,
            marginLeft = 15, 
            marginRight = 15;
    /* avoid recursion when resetting size */
    private boolean updating;
    /**
     * Created lazily by getHandler and dropped when no policy is installed.
     */
    private BoundsAdapter boundsHandler;
    

    public BoxNode() {
        setIncluded(true);
    }

    /**
     * A BoxNode parent's border, margin, minimum size and flags are copied.
     */
    public BoxNode(GraphContext parent) {
        super(parent);        
        if (parent instanceof BoxNode) {
            copyFrom((BoxNode) parent);
        }
        
    }
    
    /**
     * Inclusion is cleared before the superclass copy. A BoxNode source then restores it from its
     * own flag, while any other source leaves the copy excluded. setBorder and setMargin here can
     * run the policy's applyAutoSize.
     */
    protected void copyFrom(ConfigurationRegistry registry) {
        setIncluded(false);
        super.copyFrom(registry);
        if (registry instanceof BoxNode) {
            BoxNode r = (BoxNode) registry;
            setBorder(r.getBorder());
            setMargin(r.getMargin());
            setMinWidth(r.getMinWidth());
            setMinHeight(r.getMinHeight());
            setAutoSized(r.isAutoSized());
            setIncluded(r.getIncluded());
        }
    }

    //policies and services
    public static Map buildServiceMap() {
        long key = dataKey ^ 0x6cc2339849e4L;
        // One BoundsCalculator, with autoSize off, serves the aF, gx and hX keys. One
        // DefaultContentSource over a new ContentStore serves S, bh, L and d.
        Map m = ConfigurationRegistry.getRealizerConfigRegistry().createMap();
        ContentStore cs = new ContentStore();
        DefaultContentSource ds = new DefaultContentSource(cs);
        BoundsCalculator calc = new BoundsCalculator();
        m.put(aF.class, calc);
        m.put(gx.class, calc);
        m.put(hX.class, calc);
        m.put(S.class, ds);
        m.put(bh.class, ds);
        m.put(L.class, ds);
        m.put(d.class, ds);
        return m;
    }
    
    /**
     * The updating flag stops recursion, because applyAutoSize sets the frame and can lead back
     * here; a nested call returns without storing its rectangle. The policy runs before the
     * superclass stores the new bounds.
     */
    public void setBoundsRect(Rectangle2D b) {
        if (updating) { return; }
        if (holder.policy != null) {
            setPending(true);
            try {
                updating = true;
                holder.policy.applyAutoSize(this);
            } finally {
                updating = false;
            }
        }
        super.setBoundsRect(b);
    }
    
    public boolean getIncluded() {
        return included;
    }
    
    public void setIncluded(boolean ok) {
        included = ok;
    }
    
    public boolean isAutoSized() {
        return autoSized;
    }

    public boolean getPending() {
        return pending;
    }
    
    public void setPending(boolean b) {
        pending = b;
    }

    public double getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(double w) {
        minWidth = w;
    }

    public double getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(double h) {
        minHeight = h;
    }
    
    public GraphContext wrap(GraphContext ctx) {
        return new BoxNode(ctx);
    }
    
    /**
     * Only a real change has any effect. Turning on raises the minimum to the size provider's
     * minimum and resizes the frame to it: a minimum of 100x80 with a provider of 120x60 gives a
     * 120x80 frame. Turning off takes the current frame size as the new minimum. Either way, the
     * box is marked pending and its view refreshed.
     */
    public void setAutoSized(boolean ok) {
        if (autoSized != ok) {            
            autoSized = ok;
            if (ok) {
                SizeProvider sp = getSizeProvider();
                if (sp != null) {
                    double w = sp.getMinSize().getWidth(), 
                            h = sp.getMinSize().getHeight();
                    if (minWidth < w) {
                        minWidth = w;
                    }
                    if (minHeight < h) {
                        minHeight = h;
                    }
                }
                super.setFrame(x, y, minWidth, minHeight);
                if (LayoutIndex.mode != 0) {
                    minWidth = width;
                    minHeight = height;
                }
            } else {
                minWidth = width;
                minHeight = height;
            }
            setPending(true);            
            refreshView();
        }
    }

    /**
     * Applies a pending auto-size first, so callers see up-to-date bounds.
     */
    public Rectangle2D.Double getBoundsRect() {
        if (getPending() && holder.policy != null) {            
            holder.policy.applyAutoSize(this);
            refreshView();
        }
        return super.getBoundsRect();
    }
    
    /**
     * A new Insets2 on each call, in top, left, bottom, right order.
     */
    public Insets2 getBorder() {
        return new Insets2(borderTop, borderLeft, borderBottom, borderRight);
    }

    public Insets2 getMargin() {
        return new Insets2(marginTop, marginLeft, marginBottom, marginRight);
    }
    
    public static BoxPolicy createPolicy() {
        return new DefaultBoxPolicy();
    }
    
    /**
     * The same adapter is reused across calls while a policy stays installed.
     */
    public BoundsView getHandler() {
        if (holder.policy != null) {
            if (boundsHandler == null) {                
                boundsHandler = new BoundsAdapter(this);
            }
            return boundsHandler;
        }
        boundsHandler = null;
        return super.getHandler();
    }    
        
    public void setMarginInsets(Insets m) {
        setMargin(new Insets2(m));
    }
    
    /**
     * All four margins are stored before the policy recomputes, so applyAutoSize sees the complete
     * new margin.
     */
    public void setMargin(Insets2 m) {        
        marginBottom = m.bottom;
        marginTop = m.top;
        marginLeft = m.left;
        marginRight = m.right;
        if (holder.policy != null) {
            holder.policy.applyAutoSize(this);
        }        
    }

    public void setBorderInsets(Insets i) {
        setBorder(new Insets2(i));
    }
    
    /**
     * All border sides are assigned before the policy runs.
     */
    public void setBorder(Insets2 i) {
        borderTop = i.top; borderBottom = i.bottom; borderRight = i.right;
        borderLeft = i.left;
       if (holder.policy != null) {
           holder.policy.applyAutoSize(this);
       }        
    }

    //properties
    public void readState(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Only version byte 0 is accepted; any other value ends in StreamFormatException. The
        // field order must match writeState exactly.
        try {
            short version = in.readByte();
    	    
            switch(version) {
                case 0:
                    super.readState(in);
                    included = in.readBoolean();                    
                    minHeight = in.readDouble();
                    minWidth = in.readDouble();
                    borderBottom = in.readDouble();
                    borderLeft = in.readDouble();
                    borderTop = in.readDouble();                
                    borderRight = in.readDouble();
                    marginBottom = in.readDouble();
                    marginLeft = in.readDouble();
                    marginTop = in.readDouble();            
                    marginRight = in.readDouble();
                    autoSized = in.readBoolean();                    
                    if (LayoutIndex.mode != 0) { break; }
                    return;
                default:
                    break;
            }
            throw new StreamFormatException();
        } catch (IOException e) {
            throw e;
        }    	
    }

    /**
     * Writes version 0 and then the fields in the order readState expects, so changing one side
     * requires changing the other.
     */
    public void writeState(ObjectOutputStream out) throws IOException {
        out.writeByte(0);
        super.writeState(out);
        out.writeBoolean(included);
        out.writeDouble(minHeight);
        out.writeDouble(minWidth);
        out.writeDouble(borderBottom);
        out.writeDouble(borderLeft);
        out.writeDouble(borderTop);
        out.writeDouble(borderRight);
        out.writeDouble(marginBottom);
        out.writeDouble(marginLeft);
        out.writeDouble(marginTop);
        out.writeDouble(marginRight);
        out.writeBoolean(autoSized);
    }

    /* accessors used by BoundsAdapter */
    static boolean isIncluded(BoxNode node) {
        return node.included;
    }

    static PolicyHolder holderOf(BoxNode node) {
        return node.holder;
    }

    /**
     * Each border setter returns the value it stored.
     */
    static double setBorderRight(BoxNode node, double value) {
        node.borderRight = value;
        return value;
    }

    /**
     * getXOf, getXOrigin, getXStart and getXEnd all return x. The Y variants all return y, and the
     * width and height variants return width and height.
     */
    static double getXOf(BoxNode node) {
        return node.x;
    }

    static double getWidthOf(BoxNode node) {
        return node.width;
    }

    static double getXOrigin(BoxNode node) {
        return node.x;
    }

    static double getWidthOrigin(BoxNode node) {
        return node.width;
    }

    static double setBorderTop(BoxNode node, double value) {
        node.borderTop = value;
        return value;
    }

    static double getYOf(BoxNode node) {
        return node.y;
    }

    static double getYOrigin(BoxNode node) {
        return node.y;
    }

    static double setBorderBottom(BoxNode node, double value) {
        node.borderBottom = value;
        return value;
    }

    static double getYEnd(BoxNode node) {
        return node.y;
    }

    static double getHeightOf(BoxNode node) {
        return node.height;
    }

    static double getYStart(BoxNode node) {
        return node.y;
    }

    static double getHeightOrigin(BoxNode node) {
        return node.height;
    }

    static double setBorderLeft(BoxNode node, double value) {
        node.borderLeft = value;
        return value;
    }

    static double getXStart(BoxNode node) {
        return node.x;
    }

    static double getXEnd(BoxNode node) {
        return node.x;
    }

    /**
     * Writes the included field directly, bypassing setIncluded.
     */
    static boolean assignIncluded(BoxNode node, boolean ok) {
        node.included = ok;
        return ok;
    }

    /**
     * Returns the same holder as holderOf.
     */
    static PolicyHolder holderOfA(BoxNode node) {
        return node.holder;
    }

    static PolicyHolder holderOfB(BoxNode node) {
        return node.holder;
    }

private static final long dataKey = KeyDerivation.create(-2433434195533836369L, 8724785599640344433L, null).derive(261104411949643L);

}
