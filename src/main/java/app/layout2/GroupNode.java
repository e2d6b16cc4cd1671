/*
 * Implements a group shape node that, while expanded, sizes itself to enclose the bounds of its
 * child nodes, enlarged first by the label-widened margins and then by the padding. When collapsed
 * it keeps a stored size and shows a closed icon. Layout is lazy: setters and label changes set
 * needsLayout, and the geometry getters, hit tests and paint paths run updateLayout first, which
 * goes through computeChildBounds, getInsetBounds and getPaddedBounds and then applies the size
 * constraints and the label content size. Painting darkens the fill by nesting depth and, for
 * collapsed groups with labelShown, draws a scaled preview of the inner document. writeState and
 * readState keep a versioned field order, and many branches and switch fall-throughs depend on
 * Graph.mode.
 */
package app.layout2;

import app.table.GraphNode;
import app.table.ShapeNode;
import app.table.GraphContext;
import app.table.GraphPainter;
import app.table.PaintHints;
import app.table.DocumentHandle;
import app.table.SizeConstraints;
import app.table.HashNode;
import a.model.Element;
import a.model.Cursor;
import app.core.ModuleState;
import a.geom.Insets2;
import a.geom.Size2;
import a.io.UnsupportedVersionException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A group node. It shows an open or a closed icon and, while expanded,
 * encloses its child nodes with a margin and a padding.
 */
public class GroupNode extends ShapeNode implements V, GroupSettings, SizeConstraints {

	/**
	 * Read by updateLayout, getInsetBounds and getPaddedBounds to skip the child-bounds path, and
	 * by getPreferredSize to choose a 1x1 size.
	 */
	private boolean collapsed = false;
	/**
	 * Dirty flag cleared only on the full path of updateLayout. While that method exits early (not
	 * expanded, or collapsed or empty without autoSize) the flag stays set, and each getter call
	 * reruns updateLayout.
	 */
	private boolean needsLayout;
	
	/**
	 * Frame size applied when the group collapses. Uncollapsing saves the then-current width and
	 * height into these fields before the relayout.
	 */
	private double expandedWidth  = 100;
	private double expandedHeight = 80;

	/**
	 * While false, updateLayout does nothing. Switching it on through setExpanded first derives
	 * the padding from the current frame.
	 */
	private boolean expanded = true;
	/**
	 * When set, updateLayout also runs for collapsed or empty groups and grows the bounds to at
	 * least computeContentSize, and label changes mark the layout dirty.
	 */
	private boolean autoSize;
	
	/**
	 * Base of computeInsets; the first visible label may add its height or width on one side.
	 */
	private double marginTop    = 15;
	private double marginBottom = 15;
	private double marginLeft   = 15;
	private double marginRight  = 15;

	/**
	 * Added outside the inset bounds by getPaddedBounds; setExpanded(true) recomputes it from the
	 * current frame.
	 */
	private double paddingTop    = 0;
	private double paddingBottom = 0;
	private double paddingLeft   = 0;
	private double paddingRight  = 0;

	/**
	 * Icon label, created on demand by getLabel with this node as owner. copyFrom replaces a
	 * taken-over label with its clone.
	 */
	private GraphNode label;
	
	/**
	 * Set on the label by setCollapsed and the icon setters. writeState stores only a flag when an
	 * icon is the shared default instance.
	 */
	private Icon closedIcon;
	private Icon openIcon;

	/**
	 * Together with collapsed, enables the inner document preview in paintBody.
	 */
	private boolean labelShown = false;
	private boolean shadingEnabled = true;
	
	
	/**
	 * Shared instances loaded once by the static initializer; writeState and readState compare
	 * against them by reference.
	 */
	public static final Icon defaultClosedIcon;
	public static final Icon defaultOpenIcon;
	
	static {
		long seed = HashNode.createNode(7167571733162939405L, 3885510279255195389L, null).mix(11933790513832L)
				^ 0x3b5504dbaaeL;

		// Resolved through loadClass and cached in resourceClass. A ClassNotFoundException
		// surfaces as NoClassDefFoundError and aborts class initialization.
		Class c = null;
		
		try {
			if (GroupNode.resourceClass == null) {
				c = resourceClass = loadClass("app.layout2.V");				
			} else {
				c = GroupNode.resourceClass;
			}
		} catch (Exception e) {
			throw e;
		}
		

		Icon closedIcon = null;
		Icon openIcon = null;
		
		// Any exception is swallowed, so an icon whose construction throws stays null and is
		// replaced by a fallback below.
		try {
			closedIcon = new ImageIcon(c.getResource(
					"resource/default_closed_group_icon.gif"));
			openIcon = new ImageIcon(c.getResource
					("resource/default_open_group_icon.gif"));			
		} catch (Exception e) {
		}
		
		// fallback icons when the resources could not be loaded
		if (closedIcon == null) {
			closedIcon = new FallbackClosedIcon();
		}

		if (openIcon == null) {
			openIcon = new FallbackOpenIcon();
		}

		defaultClosedIcon  = closedIcon;
		defaultOpenIcon    = openIcon;
	}
		
	/**
	 * Creates a group node with the default label settings and icons.
	 */
	public GroupNode() {
		// Only this constructor styles the first label; the copy constructor keeps the copied
		// settings instead.
		initDefaults();
	}

	/**
	 * Creates a group node from the given node.
	 * @param cfg node to copy; its group settings are taken over if it has any
	 */
	public GroupNode(GraphContext cfg) {
		// When cfg carries group settings they are copied, and with Graph.mode 0 the constructor
		// returns early, keeping cfg's icons. Otherwise the icons are reset to the defaults.
		super(cfg);
		
		GroupSettings g;
		if (cfg instanceof GroupSettings) {
			g = (GroupSettings)cfg;
			copyFrom(g);
			if (Graph.mode == 0)
				return;
		}

        closedIcon = defaultClosedIcon;
        openIcon   = defaultOpenIcon;
	}

	/**
	 * Copies every group field from another GroupNode, and with Graph.mode 0 stops there. A
	 * GroupSettings that is not a GroupNode, or any source under a nonzero mode, goes through the
	 * interface for collapsed, margin and padding.
	 */
	private void copyFrom(GroupSettings g) {
		GroupNode gn;
		do {
			if (g instanceof GroupNode) {

				gn = (GroupNode)g;
				
				this.expanded       = gn.expanded;
				this.expandedWidth  = gn.expandedWidth;
				this.expandedHeight = gn.expandedHeight;

				this.closedIcon  = gn.closedIcon;
				this.openIcon    = gn.openIcon;
				this.collapsed   = gn.collapsed;
				this.label       = gn.label;

				this.marginTop    = gn.marginTop;
				this.marginBottom = gn.marginBottom;
				this.marginLeft   = gn.marginLeft;
				this.marginRight  = gn.marginRight;

				this.paddingTop    = gn.paddingTop;
				this.paddingBottom = gn.paddingBottom;
				this.paddingLeft   = gn.paddingLeft;
				this.paddingRight  = gn.paddingRight;
				
				this.labelShown = gn.labelShown;
				this.shadingEnabled = gn.shadingEnabled;
				this.autoSize       = gn.autoSize;
				
				if (Graph.mode == 0)
					break;
			}

			this.collapsed     = g.isCollapsed();
			Insets2 ig      = g.getMargin();
            this.marginTop     = ig.top;
            this.marginBottom  = ig.bottom;
            this.marginLeft    = ig.left;
            this.marginRight   = ig.right;
			
			ig = g.getPadding();

            this.paddingTop     = ig.top;
            this.paddingBottom  = ig.bottom;
            this.paddingLeft    = ig.left;
            this.paddingRight   = ig.right;

		} while (false);
		
		// A taken-over label is cloned and its owner is set to this node, so the two groups do not
		// hold the same label instance.
		if (this.label != null) {
			this.label = (GraphNode)label.clone();
			label.setOwner(this);
		}
		
	}

	private void initDefaults() {
		
		// firstLabel is used unchecked here, so the shape must already have a label when the
		// no-arg constructor runs.
		GraphNode label = this.firstLabel();

		label.setPosition((byte) 102);
		label.setFontSize(16);
		label.setBackgroundColor(Color.darkGray);
		label.setTextColor(Color.white);
		label.setAlignment((byte) 2);
		label.setPlacement((byte) 1);
		label.setDistance(0.0);

		closedIcon = defaultClosedIcon;
		openIcon   = defaultOpenIcon;
	}
	
	/**
	 * The new node takes cfg's group settings if cfg has any, otherwise this node's, so its group
	 * fields always come from one of the two.
	 */
	@Override
	public GraphContext copy(GraphContext cfg) {
		GroupNode gn;
		gn = new GroupNode(cfg);
		
		if (!(cfg instanceof GroupSettings)) {
			gn.copyFrom(this);
		}

		return gn;
	}
	
	/**
	 * Starts from the margins and widens the side of the first visible label. With Graph.mode 0
	 * each case breaks after its own side; otherwise cases fall through, so a top position also
	 * sets bottom, left and right. Auto-size policy 2 or 3 leaves height out, and 1 or 3 leaves
	 * width out. Example with mode 0: margins 15, label at 102 with height 20 and policy 0 give
	 * top 35 and 15 on the other sides.
	 */
	public Insets2 computeInsets() {
		double top = 0, left = 0, bottom = 0, right = 0;
		
		int mode = Graph.mode;
		
		if (this.labelCount() > 0) {
			
			GraphNode label = this.firstLabel();
			
			if (label.isVisible()) {
				
				// the first label widens the inset on the side it is placed at
				switch(label.getPosition()) {
				
				case 102:
				case 117:
				case 118:
					if (label.getAutoSizePolicy() == 2 || label.getAutoSizePolicy() == 3)
						break;
					top = label.getHeight();
					if (mode == 0)
						break;
					
				case 101:
				case 119:
				case 120:
					if (label.getAutoSizePolicy() == 2 || label.getAutoSizePolicy() == 3)
						break;
					bottom = label.getHeight();
					if (mode == 0)
						break;
						
				case 115:
					if (label.getAutoSizePolicy() == 1 || label.getAutoSizePolicy() == 3)
						break;
					left = label.getWidth();
					if (mode == 0)
						break;
					
				case 116:
					if (label.getAutoSizePolicy() != 1 && label.getAutoSizePolicy() != 3)
						right = label.getWidth();
					break;
					
				}
			}
		}

		// Insets2 takes top, left, bottom, right in that order, as getMargin and getPadding also
		// do.
		return new Insets2(marginTop + top, marginLeft + left, 
				marginBottom + bottom, marginRight + right);
	}

    /**
     * Sets the padding, same as {@link #setPadding(Insets2)}.
     */
	public void setMargin(Insets insets) {
		setMargin(new Insets2(insets));
	}

    /**
     * Sets the padding, same as {@link #setPadding(Insets2)}.
     */
    public void setMargin(Insets2 insets) {
        setPadding(insets);
	}

    /**
     * 
     * @return true, if the group is expanded and not collapsed
     * @see #setExpanded(boolean)
     */
	public boolean isExpandable() {
		return expanded && !collapsed;
	}

    /**
     * @param value whether the group bounds follow its children. 
     */
	public void setExpanded(boolean value) {

		// Only the false-to-true transition does work. For an uncollapsed, non-empty group each
		// padding becomes how far the current frame extends beyond the inset bounds on that side,
		// or 0 if it is inside, so the relayout below keeps the frame. Example: frame x 0 width
		// 200 and inset bounds x 10 width 150 give paddingLeft 10 and paddingRight 40.
		if (this.expanded == false && value == true) {
			
			if (!collapsed && !isEmptyGroup()) {
				
				final Rectangle2D vd = getInsetBounds();
				/* the bounds of the children enlarged by the insets */
				
				final double right  = vd.getX() + vd.getWidth();
				final double bottom = vd.getY() + vd.getHeight();
				
				paddingRight = (x + width) > right ? x + width - right :
					0;
				paddingTop = (y < vd.getY()) ? 
								vd.getY() - y : 0;
				paddingBottom = (y + height) > bottom ?
								y + height - bottom : 0;
				paddingLeft = (x < vd.getX()) ? 
								vd.getX() - x : 0;
			}
			
			this.expanded = value;
			
			// Runs after expanded is set, since updateLayout does nothing while it is false. With
			// Graph.mode 0 the method returns here.
			updateLayout();
			if (Graph.mode == 0)
				return;
		}
		
		this.expanded = value;
	}
	
	/**
	 * Inset bounds without padding, as a new rectangle on each call.
	 */
	public Rectangle2D getOuterBounds() {
		return getInsetBounds();
	}

	/**
     * Updates the bounds of the group.
     */
	public void invalidateLayout() {
		updateLayout();
	}

    /**
     * Sets the margin between the group border and its children.
     */
	public void setMargin2(Insets insets) {
		setMargin2(new Insets2(insets));
	}

    /**
     * Sets the margin between the group border and its children.
     */
    public void setMargin2(Insets2 insets) {
		// These fields are the base of computeInsets; the relayout runs immediately rather than
		// through the dirty flag.
		this.marginBottom = insets.bottom;
		this.marginTop = insets.top;
		this.marginLeft = insets.left;
		this.marginRight = insets.right;
		
		updateLayout();
	}
	
    /**
     * @return the margin between the group border and its children
     */
    public Insets2 getMargin() {
		// A new Insets2 on each call, so changing it does not alter the group.
		return new Insets2(marginTop, marginLeft, 
				marginBottom, marginRight);
	}

	/**
	 * Sets the padding around the children. 
	 */
	public void setPadding(Insets insets) {
		setPadding(new Insets2(insets));
	}

    /**
     * Sets the padding around the children.
     */
    public void setPadding(Insets2 insets) {
		this.paddingTop    = insets.top;
		this.paddingBottom = insets.bottom;
		this.paddingRight  = insets.right;
		this.paddingLeft   = insets.left;
		
		updateLayout();
	}
	
	
    /**
     * @return the padding around the children
     */
    public Insets2 getPadding() {
		return new Insets2(paddingTop, paddingLeft, 
				paddingBottom, paddingRight);
	}
	
    /**
     * 
     * @return Icon to display when the group is collapsed
     */
    public Icon getClosedIcon() { 
		return closedIcon; 
	}
	
    /**
     * Sets icon to display when the group is collapsed.
     */
	public void setClosedIcon(Icon icon) { 
		// The label changes at once only while collapsed; otherwise the icon appears on the next
		// setCollapsed(true). getLabel creates the label if it is absent.
		this.closedIcon = icon; 
		if (this.collapsed) {
			this.getLabel().setIcon(closedIcon);
		}
	}

    /**
     * Icon to display when the group is expanded 
     */
	public Icon getOpenIcon() { 
		return openIcon; 
	}
	
	/**
	 * Sets icon to display when the group is expanded.
	 */
	public void setOpenIcon(Icon icon) { 
		this.openIcon = icon; 
		if (!this.collapsed) {
			this.getLabel().setIcon(openIcon);
		}
	}
	
	public double getExpandedWidth() {
		return expandedWidth;
	}

	public void setExpandedWidth(double width) {
		// Stores the value only; the frame changes when setCollapsed next collapses the group.
		this.expandedWidth = width;
	}

	/**
     * 
     * @return Height when the group is expanded
     */
    public double getExpandedHeight() {
		return expandedHeight;
	}

	public void setExpandedHeight(double height) {
		this.expandedHeight = height;
	}
	
	/**
	 * The label icon is set on every call, even when the state is unchanged. Collapsing raises the
	 * stored size to at least the constraints' preferred size and applies it as the frame; with
	 * Graph.mode 0 it returns there. Example: stored width 50 and preferred width 80 give a frame
	 * 80 wide.
	 */
	public void setCollapsed(boolean value) {
		getLabel().setIcon(value ? closedIcon : openIcon);
		
		if (this.collapsed != value) {
			
			this.collapsed = value;
			
			if (value) {
				final SizeConstraints provider = getSizeConstraints();
				if (provider != null) {

					final double minWidth  = provider.getPreferredSize().getWidth();
					final double minHeight = provider.getPreferredSize().getHeight();
				
					if (expandedWidth < minWidth)
						expandedWidth = minWidth;
					if (expandedHeight < minHeight)
						expandedHeight = minHeight;
				}
				// x and y are the current frame fields, so collapsing keeps the top-left corner.
				super.setFrame(x, y, expandedWidth, expandedHeight);

				if (Graph.mode == 0)
					return;
			}
			
			// Reached on uncollapse, or on collapse under a nonzero Graph.mode. The current size
			// is saved and the layout is rebuilt.
			this.expandedWidth  = width;
			this.expandedHeight = height;

			markLayoutDirty();
			
			updateLayout();
		}
	}
	
	public boolean isCollapsed() {
		return collapsed;
	}

	public void setLabelShown(boolean b) {
		labelShown = b;
	}
	
	public boolean isLabelShown() {
		return labelShown;
	}
	
	public boolean isExpanded() {
		return expanded;
	}

    /**
     * Paints the group and then its icon.
     */
    public void paintGroup(Graphics2D g){
		// The icon is drawn here only under the LAYER_FRONT hint; see shouldDrawIcon.
		if (needsLayout)
			updateLayout();
	
		super.paintGroup(g);  // draw shape
		
        paintIcon(g, true);
    }
    
	/**
	 * Relayouts if dirty. With a graph, it paints the shaded body, the optional inner preview and
	 * the icon. Without a graph, or under a nonzero Graph.mode, it also reaches the plain paint at
	 * the end.
	 */
	protected void paintBody(Graphics2D g) {
		int mode = Graph.mode;
		
		if (isLayoutDirty())
			updateLayout();
	
		Graph graph = getGraph();
		if (graph != null) {
			final Color fillColor = getFill();

	       if (fillColor != null && shadingEnabled) {
	
		        	// darken the fill color by the nesting depth of the group
		        	Color c1 = fillColor;
		        	// Each nesting level subtracts 20 from red, green and blue, clamped at 0, with
		        	// alpha kept. Example: fill (200,200,200) at depth 3 becomes (140,140,140).
		        	int delta = graph.depthOf(getNode());
		        	if (delta > 0) {
		        		c1 = new Color(Math.max(c1.getRed() - 20*delta, 0), 
		        				Math.max(c1.getGreen() - 20*delta, 0),
		        				Math.max(c1.getBlue() - 20*delta, 0), 
		        				c1.getAlpha());
		        	}
		        	
		            // The darker fill is set only around paintContent and then restored, so
		            // getFill still returns the original color. Under a nonzero Graph.mode the
		            // content is painted once more in that color.
		            setFill(c1);
		            paintContent(g);	
		            setFill(fillColor);
		            if (mode != 0)
		            	paintContent(g);
		        } else {
		        	paintContent(g);
		        }
		        
		        if (isCollapsed() && isLabelShown()) {
		        	 paintInnerGraph(g);    	
		        }
		        
		        paintIcon(g, false);
		        if (mode == 0)
		        	return;
		}

		paintContent(g);
	}

    protected void paintIcon(Graphics2D g, boolean layer1) {
    	if (shouldDrawIcon(g, layer1)) 
    		getLabel().paint(g); 
    }


	/**
	 * The paintGroup path draws only under LAYER_FRONT; the body path draws under any other hint
	 * except LAYER_DEFERRED, including no hint. With no hint set, only the body path draws the
	 * icon.
	 */
	private static boolean shouldDrawIcon(Graphics2D g, boolean layer1) {
		Object hint = g.getRenderingHint(PaintHints.LAYER_KEY);
		if (layer1) 
			return PaintHints.LAYER_FRONT.equals(hint);
		else 
			return !PaintHints.LAYER_DEFERRED.equals(hint);
	}
	
	protected void paintContent(Graphics2D g) {
		// Calls the superclass body paint directly, so this class's paintBody is not re-entered.
		super.paintBody(g);	
	}

	public void setShadingEnabled(boolean enabled) {
		this.shadingEnabled = enabled;
	}
	
	public boolean isShadingEnabled() {
		return this.shadingEnabled;
	}
	
	/**
	 * A null argument throws NullPointerException at setOwner. No relayout follows.
	 */
	public void setLabel(GraphNode content) {
		this.label = content;
		label.setOwner(this);
	}

	/**
	 * Creates the icon label on first use at position 117 with distance 1.0, so this never returns
	 * null.
	 */
	public GraphNode getLabel() {
		if (this.label == null) {
			this.label = new GraphNode();
			this.label.setPosition((byte) 117);
			this.label.setDistance(1.0);
			this.label.setOwner(this);
		}
		return this.label;
	}
	
	public Rectangle2D.Double getBoundsRect() {
		
		if (needsLayout)
			updateLayout();
		
		return super.getBoundsRect();
	}
	

	/**
	 * Empty means no node, no graph, or a child cursor from cursorOf that starts invalid.
	 */
	private boolean isEmptyGroup() {
		Element par = getNode();
		if (par == null)
			return true;
		Graph gr = getGraph();
		return gr == null ? true : !gr.cursorOf(par).isValid();
	}

	/**
	 * Exits while not expanded, and also when collapsed or empty unless autoSize is set. Otherwise
	 * it applies the padded bounds, then enlarges width and height to the constraints' preferred
	 * size and, with autoSize, to the content size, keeping the top-left corner. Example: padded
	 * 100x60 and preferred 120x40 give 120x60.
	 */
	protected void updateLayout() {
		do {
			if (!expanded) {
				break;
			}
			
       if (!autoSize && 
    		   (collapsed || isEmptyGroup())) {
				break;
			}
	        
			Rectangle2D originRect = getPaddedBounds();
			
			// The raw padded bounds are applied before the constraints are queried, then again
			// below with the enlarged rectangle.
			setSize(originRect.getWidth(), originRect.getHeight());
			setLocation(originRect.getX(), originRect.getY());

	        // Cleared before the constraints and the content size are read, so any getter they
	        // call does not re-enter updateLayout.
	        needsLayout = false;

			SizeConstraints provider = getSizeConstraints();
			
	        if (provider != null) {
	        	originRect.setFrame(originRect.getX(), originRect.getY(), 
			        	Math.max(originRect.getWidth(), provider.getPreferredSize().getWidth()),
			        	Math.max(originRect.getHeight(), provider.getPreferredSize().getHeight()));
	        }
			
			if (autoSize) {
				Dimension2D contentSize = this.computeContentSize();
				originRect.setFrame(originRect.getX(), originRect.getY(), 
						Math.max(originRect.getWidth(), contentSize.getWidth()),
						Math.max(originRect.getHeight(), contentSize.getHeight()));
			}
			
			setSize(originRect.getWidth(), originRect.getHeight());
			setLocation(originRect.getX(), originRect.getY());
			
			needsLayout = false;
			
		} while (false);
	}

	/**
	 * Bounds of the children enlarged by the insets; only the size of the
	 * insets while the group is collapsed or empty.
	 */
	protected Rectangle2D getInsetBounds() {
		// Example: child bounds (10,10,100,50) with insets of 15 on every side give
		// (-5,-5,130,80). A collapsed or empty group is anchored at the current x and y.
		Rectangle2D vd = null;
		Insets2 insets = computeInsets();
		do {
			if (collapsed || isEmptyGroup()) {
				vd = new Rectangle2D.Double(x, y, 
						insets.left + insets.right, insets.top + insets.bottom);
				break;
			}

			Rectangle2D bounds = computeChildBounds();
			bounds.setFrame(
					bounds.getX() 		- insets.left,
					bounds.getY() 		- insets.top,
					bounds.getWidth() 	+ insets.left + insets.right,
					bounds.getHeight() 	+ insets.top + insets.bottom);
			
			vd = bounds;
		} while (false);
		
		return vd;
	}
	
	/**
	 * A collapsed or empty group returns its current frame, so updateLayout leaves it in place.
	 * Example otherwise: inset bounds (-5,-5,130,80) with padding 5 give (-10,-10,140,90).
	 */
	protected Rectangle2D getPaddedBounds() {
		Rectangle2D bounds = null;
		do {
			if (collapsed || isEmptyGroup()) {
				bounds = new Rectangle2D.Double(x, y, width, height);
				break;
			}

			bounds = getInsetBounds();
			bounds.setFrame(
					bounds.getX()      - paddingLeft,
					bounds.getY()      - paddingTop, 
					bounds.getWidth()  + paddingLeft + paddingRight,
					bounds.getHeight() + paddingTop  + paddingBottom);
			
		} while (false);
		return bounds;
	}
	
	/**
	 * Starts from a (-1,-1,-1,-1) box and walks the child cursor. The only step that changes the
	 * box is each child context's setBoundsRect call. With Graph.mode 0 it loops until the cursor
	 * is invalid; otherwise it handles one child. The box comes back untouched when there is no
	 * graph or the node is not in it.
	 */
	protected Rectangle2D computeChildBounds() {
		int mode = Graph.mode;
		
		Rectangle2D.Double box = new Rectangle2D.Double(-1,-1,-1, -1);
		do {
			Graph graph = getGraph();
			if (graph == null) {
				break;
			}

			Element par = getNode();
			DocumentHandle dh = (DocumentHandle)par.getGraph();
			
			if (!graph.contains(par))
				break;
			
			Cursor c = graph.cursorOf(par);
			
			do {
				if (!c.isValid()) {
					return box;
				}
				dh.contextFor((app.graph.Node) c.current()).setBoundsRect(box);
				c.next();
			} while (mode == 0);
		} while (false);
		return box;
	}

	/**
	 * Null when the group has no node; otherwise resolved through Graph.of on the node's graph.
	 */
	protected Graph getGraph() {
		Element par = getNode();
		if (par == null)
			return null;
		
		return Graph.of(par.getGraph());
	}
	
	protected boolean isLayoutDirty() {
		return needsLayout;
	}
	
	protected void markLayoutDirty() {
		needsLayout = true;
	}
	
	/**
	 * Here w holds the inner height and h the inner width, each being the frame minus margins; xc
	 * and yc start at the center of that area. Example: a 200x100 frame with margins 15 gives h
	 * 170, w 70, center (x+100, y+50). A label of model 1 at 102 with height 20 under mode 0 then
	 * gives w 50 and yc plus 10.
	 */
	protected void paintInnerGraph(Graphics2D g2d) {
		int mode = Graph.mode;
		
		do {
			
			final Graph graph = getGraph();
			if (graph == null) {
				break;
			}
			
			final Element par = getNode();
			if (par == null) {
				break;
			}
			
			if (!graph.hasDocument(par)) {
				break;
			}
			
			final DocumentHandle dh = (DocumentHandle)graph.getDocument(par);
	
			double w = getHeight() - marginTop - marginBottom;
			double h = getWidth() - marginLeft - marginRight;
			
			double xc = getX() + marginLeft + 0.5*h;
			double yc = getY() + marginTop  + 0.5*w;
			
	        if (labelCount() > 0) {
	        	GraphNode label = firstLabel();
	        	if (label.isVisible()) {
	        		
	        		switch(label.getModel()) {
	        		case 1:
	        			switch(label.getPosition()) {
	        			case 102:
	        			case 117:
	        			case 118:
	        				w -= label.getHeight();
	        				yc += 0.5 * label.getHeight();
	        				if (mode == 0)
	        					break;
	        				
	        			case 101:
	        			case 119:
	        			case 120:
	        				w -= label.getHeight();
	        				yc -= 0.5 * label.getHeight();
	        				if (mode == 0)
	        					break;
	        				
	        			case 115: 
	        				h -= label.getWidth();
	        				xc += 0.5 * label.getWidth();	
	        				if (mode == 0)
	        					break;
	        				
	        			case 116:
	        				h -= label.getWidth();
	        				xc -= 0.5 * label.getWidth();
	        				break;
	        			}
	        			break;
	        		}
	        	}
	        }

			// Areas of 5 or less in either direction skip the preview, which avoids zero or
			// negative scales.
			if (h <= 5 || w <= 5) {
				break;
			}
			
			double sx = 1;
	        double sy = 1;
			double scale = 1;
			
			final AffineTransform otx = g2d.getTransform();
	
	        /*
	         * center the document inside the node
	         */
			g2d.translate(xc, yc);
				
			/*
			 * scale the document so that it fits into the node
			 * without changing its aspect ratio
			 */
			final Rectangle doc = dh.getBounds().getBounds();
				
			// The smaller ratio keeps the aspect ratio. Example: a 340x70 document in a 170x70
			// area gives min(0.5, 1), which is 0.5.
			scale = Math.min(h/doc.getWidth(), w/doc.getHeight());
			g2d.scale(scale, scale);		
			
			// Multiplied by the existing x scale so the threshold is compared with the on-screen
			// scale.
			scale *= otx.getScaleX();
			
			// Puts the document center at the origin, which now lies at the area center.
			g2d.translate(-doc.getCenterX(), -doc.getCenterY());
			
			Double tr = (Double)g2d.
					getRenderingHint(PaintHints.DETAIL_THRESHOLD_KEY);
			
			GraphPainter cp = new GraphPainter();
			
			// Full painting runs with no DETAIL_THRESHOLD_KEY hint or when the scale exceeds it,
			// and Graph.mode 0 stops there. Otherwise simplified painting runs when four times the
			// scale exceeds the threshold. Example: threshold 0.5 and scale 0.2 give simplified
			// painting only; scale 0.1 gives none.
			if (tr == null || scale > tr) {
				

		        cp.paint(g2d, dh);
				if (mode == 0) {
					g2d.setTransform(otx);
					break;
				}
			}
			
        	if (tr == null || 4*scale > tr) {
        		cp.paintSimplified(g2d, dh);
        	} 
			
			g2d.setTransform(otx);
			
	        
		} while (false);
	}

    /**
     * Like the other geometry getters and hit tests below, relayouts first if dirty so callers see
     * current bounds.
     */
    public double getY() {
		if (needsLayout)
			updateLayout();
		
		return super.getY();
    }
    
    public double getCenterX(){
		if (needsLayout)
			updateLayout();
		
        return super.getCenterX();
    }
        
    public boolean containsPoint(double x, double y){
		if (needsLayout)
			updateLayout();

		return super.containsPoint(x, y);
    } 
    
    public double getHeight(){
		if (needsLayout)
			updateLayout();

		return super.getHeight();
    }  
    
    public double getX(){
		if (needsLayout)
			updateLayout();

		return super.getX();
    }
    
    public boolean intersects(double x,double y,double width,double height, Point2D pt){
		if (needsLayout)
			updateLayout();

		return super.intersects(x, y, width, height, pt);
    }
    
    public double getWidth(){
		if (needsLayout)
			updateLayout();

		return super.getWidth();
    }
        
    public double getCenterY(){
		if (needsLayout)
			updateLayout();

		return super.getCenterY();
    }
    
	/**
	 * The minimum is the total insets. Under Graph.mode 0 the first matching branch wins: with
	 * autoSize, at least the content size; if collapsed, 1x1. Under other modes later assignments
	 * override, ending at the inset totals. Example: insets top 35 and 15 elsewhere give 30x50.
	 */
	public Size2 getPreferredSize() {
		int mode = Graph.mode;
		Insets2 insets = computeInsets();
		double w = insets.left + insets.right, 
				h = insets.top + insets.bottom;
		
	
		Size2 preferred = null;
		do {
			if (isAutoSize()) {
				Dimension2D dim = computeContentSize();
				preferred = new Size2(Math.max(w, dim.getWidth()), 
						Math.max(h,dim.getHeight()));	
				
				if (mode == 0)
	    			break;
			}
		
			if (collapsed) {
            	preferred = new Size2(1,1);
            	if (mode == 0)
        			break;
			}
			
	        preferred = new Size2(w, h);  		
		} while (false);
		return preferred;
	}
	
	public Size2 getMaximumSize() {
		// Unbounded in both directions.
		return new Size2(Integer.MAX_VALUE, 
				Integer.MAX_VALUE);
	}
	
	/**
	 * Measures the first label, adds the icon label's width, and takes the larger of the two
	 * heights. Policy 4 uses the current content size; any other nonzero policy is measured
	 * unconstrained and then restored. With no labels the result is 0x0. Example: content 80x20
	 * and an icon label of 16x16 give 96x20.
	 */
	protected Dimension2D computeContentSize() {
		 int mode = Graph.mode;	
		 Dimension dim = new Dimension();		 
	    	
        if (labelCount() > 0) {
        	GraphNode label = firstLabel();
        	byte valign = label.getAutoSizePolicy();
        	
        	double w, h, off = 0, foff = 0;
        	
        	do {
	        	if (valign == 4) {
	        		w = label.getContentWidth();
	        		h = label.getContentHeight();
	        		if (mode == 0)
	        			break;
	        	}
	        	if (valign != 0) {
	        		double ow = label.getContentWidth();
	        		double oh = label.getContentHeight();
	        		
	        		// measure with the policy switched off, then restore it
	        		label.setAutoSizePolicy((byte)0);
	        		label.updateContentSize();		        		

	        		w = label.getContentWidth();
	        		h = label.getContentHeight();

	        		label.setAutoSizePolicy(valign);
	        		// Restoring ow and oh undoes updateContentSize, so measuring does not resize
	        		// the label. Under a nonzero Graph.mode, w and h are then read again from the
	        		// restored size.
	        		label.setContentSize(ow, oh);

	        		if (mode != 0) {
	        			w = label.getContentWidth();
	        			h = label.getContentHeight();
	        			
	        		}
	        		
	        	} else {
	        		w = label.getContentWidth();
	        		h = label.getContentHeight();
	        	}
        	} while (false);
     
			// getLabel creates the icon label if it is absent.
			GraphNode iconLabel = getLabel();

            if (iconLabel != null) {
       			off = iconLabel.getWidth();
       			foff = iconLabel.getHeight();
            }

            dim.setSize(w + off, Math.max(h, foff));
        }

        return dim;
	}
	
    /**
     * && binds tighter than ||, so the icon-label test applies even when there are no labels;
     * autoSize guards both.
     */
    protected void onLabelChanged(GraphNode c) {
		if (autoSize && (labelCount() > 0 &&  c == firstLabel() || 
				 c == getLabel())) {
		   	  markLayoutDirty();
	   }
   }
   
    /**
     * An uncollapsed group is always relayouted, and then the superclass stores the given
     * rectangle over the layout result. A collapsed group relayouts only if already dirty.
     */
    public boolean setRectangle(double x, double y, double w, double h) {
       if (!isCollapsed()) {
    	   needsLayout = true;
       }
       
		if (needsLayout)
			updateLayout();

		return super.setRectangle(x, y, w, h);
	}
	
	/**
	 * Same steps as setRectangle, but the superclass result is dropped.
	 */
	public void setBounds(Rectangle2D bounds) {
       if (!isCollapsed()) {
    	   needsLayout = true;
       }
       
		if (needsLayout)
			updateLayout();

		super.setRectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }
    
	/**
	 * Relayouts if dirty, then uses the superclass intersects test.
	 */
	public boolean overlaps(double x, double y, double w, double h, Point2D hit2D) {
		if (needsLayout)
			updateLayout();
		
		return super.intersects(x, y, w, h, hit2D);
	}

	/**
	 * Writes version byte 4 and the superclass state, then the sizes, the open and closed icon
	 * entries, collapsed, labelShown, margins and paddings (top, bottom, left, right),
	 * shadingEnabled and autoSize. readState case 4 reads them in this order.
	 */
	public void writeState(ObjectOutputStream s) throws IOException {
		int mode = Graph.mode;

		s.writeByte(4);
		super.writeState(s);

		// a collapsed group stores its current size
		if (isCollapsed()) {
			s.writeDouble(width);
			s.writeDouble(height);
			if (mode != 0) {
				s.writeDouble(expandedWidth);
				s.writeDouble(expandedHeight);
			}
		} else {
			s.writeDouble(expandedWidth);
			s.writeDouble(expandedHeight);
		}

		// a default icon is stored as a flag only
		if (openIcon == defaultOpenIcon) {
			s.writeBoolean(true);
			if (mode != 0) {
				s.writeBoolean(false);
				s.writeObject(openIcon);
			}
		} else {
			s.writeBoolean(false);
			s.writeObject(openIcon);
		}

		if (closedIcon == defaultClosedIcon) {
			s.writeBoolean(true);
			if (mode != 0) {
				s.writeBoolean(false);
				s.writeObject(closedIcon);
			}
		} else {
			s.writeBoolean(false);
			s.writeObject(closedIcon);
		}

		s.writeBoolean(collapsed);
		s.writeBoolean(labelShown);

		s.writeDouble(marginTop);
		s.writeDouble(marginBottom);
		s.writeDouble(marginLeft);
		s.writeDouble(marginRight);

		s.writeDouble(paddingTop);
		s.writeDouble(paddingBottom);
		s.writeDouble(paddingLeft);
		s.writeDouble(paddingRight);

		s.writeBoolean(shadingEnabled);
		s.writeBoolean(autoSize);

		// When ModuleState.state is nonzero, Graph.mode is incremented after writing, which
		// changes the branches taken by every later code path that reads it.
		if (ModuleState.state != 0) {
			mode++;
			Graph.mode = mode;
		}
	}
	
	/**
	 * Reads the version byte and then the superclass state, matching the write order, and enters
	 * the switch at that version. With Graph.mode 0 each case returns after its own fields;
	 * otherwise cases fall through to default. Versions 0 and 1 assign collapsed directly, while 2
	 * to 4 go through setCollapsed so the icon and frame follow.
	 */
	public void readState(ObjectInputStream s) throws IOException, ClassNotFoundException {
		int mode = Graph.mode;

		final byte stateVersion = s.readByte();
		boolean collapsedState;
		
		super.readState(s);

		switch(stateVersion) {

		case 0:
			this.expandedWidth  = s.readDouble();
			this.expandedHeight = s.readDouble();
			
			this.openIcon   = (Icon)s.readObject();
			this.closedIcon = (Icon)s.readObject();

			this.collapsed = s.readBoolean();

			this.labelShown = s.readBoolean();

			if (mode == 0) {
				return;
			}
			
		case 1:
			expandedWidth  = s.readDouble();
			expandedHeight = s.readDouble();
			
			openIcon   = (Icon)s.readObject();
			closedIcon = (Icon)s.readObject();

			collapsed = s.readBoolean();

			labelShown = s.readBoolean();
			
			marginTop    = s.readDouble();
			marginBottom = s.readDouble();
			marginLeft   = s.readDouble();
			marginRight  = s.readDouble();
			
			paddingTop    = s.readDouble();
			paddingBottom = s.readDouble();
			paddingLeft   = s.readDouble();
			paddingRight  = s.readDouble();
		    			
			if (mode == 0) {
				return;
			}
			
		case 2:
			expandedWidth  = s.readDouble();
			expandedHeight = s.readDouble();
			
			openIcon   = (Icon)s.readObject();
			closedIcon = (Icon)s.readObject();

			collapsedState = s.readBoolean();

			labelShown = s.readBoolean();
			
			marginTop    = s.readDouble();
			marginBottom = s.readDouble();
			marginLeft   = s.readDouble();
			marginRight  = s.readDouble();
			
			paddingTop    = s.readDouble();
			paddingBottom = s.readDouble();
			paddingLeft   = s.readDouble();
			paddingRight  = s.readDouble();
		
			shadingEnabled = s.readBoolean();

			setCollapsed(collapsedState);
		
			if (mode == 0) {
				return;
			}
			
		case 3:
			expandedWidth  = s.readDouble();
			expandedHeight = s.readDouble();
			
			openIcon   = (Icon)s.readObject();
			closedIcon = (Icon)s.readObject();

			collapsedState = s.readBoolean();

			labelShown = s.readBoolean();
			
			marginTop    = s.readDouble();
			marginBottom = s.readDouble();
			marginLeft   = s.readDouble();
			marginRight  = s.readDouble();
			
			paddingTop    = s.readDouble();
			paddingBottom = s.readDouble();
			paddingLeft   = s.readDouble();
			paddingRight  = s.readDouble();
		    
			shadingEnabled = s.readBoolean();
			
			autoSize = s.readBoolean();
			
			setCollapsed(collapsedState);
			
			if (mode == 0) {
				return;
			}
			
		case 4:
			expandedWidth = s.readDouble();
			expandedHeight = s.readDouble();
			
			if (s.readBoolean()) {
				openIcon = defaultOpenIcon;
				if (mode != 0)
					openIcon = (Icon)s.readObject();
			} else
				openIcon = (Icon)s.readObject();

			if (s.readBoolean()) {
				closedIcon = defaultClosedIcon;
				if (mode != 0)
					closedIcon = (Icon)s.readObject();
			} else
				closedIcon = (Icon)s.readObject();

			collapsedState = s.readBoolean();

			labelShown = s.readBoolean();
			
			marginTop    = s.readDouble();
			marginBottom = s.readDouble();
			marginLeft   = s.readDouble();
			marginRight  = s.readDouble();
			
			paddingTop    = s.readDouble();
			paddingBottom = s.readDouble();
			paddingLeft   = s.readDouble();
			paddingRight  = s.readDouble();
		    
			shadingEnabled = s.readBoolean();
			
			autoSize = s.readBoolean();
			
			setCollapsed(collapsedState);
			
			if (mode == 0) {
				return;
			}

		default:
			// Unknown versions throw, reporting 4 as the supported version.
			throw new UnsupportedVersionException((byte)4, stateVersion);		
		}	
	}
	
	/**
	 * Repositions the label after each size change; this is skipped until the label exists.
	 */
	public void setSize(double w, double h) {
		super.setSize(w, h);
		
		if (this.label != null) {
			label.updateLocation();		
		}
	}

	public boolean isAutoSize() {
		return autoSize;
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
		// Only marks the layout dirty; the relayout happens on the next getter, hit test or paint.
		markLayoutDirty();
	}
	
	/**
	 * Cache filled by the static initializer so the class lookup runs once.
	 */
	static Class resourceClass;
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error.
	 */
	static Class loadClass(String name) {
		try {
			return java.lang.Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
