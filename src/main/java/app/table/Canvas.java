package app.table;

import a.animation.Animation;
import a.animation.AnimationPlayer;
import a.f.a.C;
import app.graph.Edge;
import app.graph.Node;
import app.view.EdgeView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The view of a document: paints nodes as boxes with their label text and edges as polylines with
 * an arrow head. The view shows the world point at its centre at the current zoom.
 */
public class Canvas extends JComponent {
    public static final Color NODE_FILL = new Color(255, 204, 0);
    public static final Color SELECTION = new Color(30, 110, 240);

    private final DocumentHandle graph;
    private final RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    private double zoom = 1;
    private double centerX;
    private double centerY;
    private Drawable backdrop = new Background(this);
    private boolean selectionPainting = true;
    private Rectangle selectionBox;
    private BoxSelectTool dragMode;
    private final List<Drawable> overlays = new ArrayList<>();
    private final PlaceholderComponent glassPane = new PlaceholderComponent(this);

    public Canvas(DocumentHandle graph) {
        this.graph = graph;
        setPreferredSize(new Dimension(640, 480));
        setBackground(Color.WHITE);
        setOpaque(true);
        add(glassPane);
        graph.addCanvas(this);
    }

    public DocumentHandle getGraph() {
        return graph;
    }

    /**
     * The live hints used when painting; changes to it apply to the next paint.
     */
    public RenderingHints getRenderingHints() {
        return renderingHints;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
        repaint();
    }

    public Point2D getCenter() {
        return new Point2D.Double(centerX, centerY);
    }

    public void setCenter(double x, double y) {
        centerX = x;
        centerY = y;
        repaint();
    }

    /**
     * Zooms and centres the view so that the world box fills it.
     */
    public void zoomToArea(double x, double y, double width, double height) {
        zoom = Math.min(getWidth() / width, getHeight() / height);
        setCenter(x + width / 2, y + height / 2);
    }

    /**
     * Moves the view to the zoom and world centre, at once or over half a second; an animated
     * move marks the view's centre through the drag mode.
     */
    public void zoomTo(double zoom, Point2D center, boolean animate) {
        if (!animate) {
            this.zoom = zoom;
            setCenter(center.getX(), center.getY());
            return;
        }
        if (dragMode != null) {
            dragMode.markPoint(getWidth() / 2.0, getHeight() / 2.0, zoom > this.zoom);
        }
        double zoom0 = this.zoom;
        double x0 = centerX;
        double y0 = centerY;
        new AnimationPlayer(this, new Animation() {
            public void start() {
            }

            public void step(double t) {
                Canvas.this.zoom = zoom0 * Math.pow(zoom / zoom0, t);
                centerX = x0 + (center.getX() - x0) * t;
                centerY = y0 + (center.getY() - y0) * t;
            }

            public void finish() {
            }

            public long getDuration() {
                return 500;
            }
        }).play();
    }

    /**
     * Makes the mouse mode work on this canvas.
     */
    void addViewMode(ViewMode mode) {
        mode.view = this;
        mode.setActive(true);
    }

    /**
     * Makes the mode the one that takes the drags, in place of the current one.
     */
    void setDragMode(BoxSelectTool mode) {
        if (dragMode != null) {
            dragMode.setActive(false);
        }
        dragMode = mode;
        addViewMode(mode);
    }

    /**
     * The zero-size layer that holds the Swing components painted as overlays, so that they can
     * take the focus.
     */
    JComponent getGlassPane() {
        return glassPane;
    }

    /**
     * Paints the item over the graph, in view coordinates, until it is removed.
     */
    void addOverlay(Drawable overlay) {
        overlays.add(overlay);
        repaint();
    }

    void removeOverlay(Drawable overlay) {
        overlays.remove(overlay);
        repaint();
    }

    /**
     * The box being dragged, in view coordinates, or null.
     */
    void setSelectionBox(Rectangle selectionBox) {
        this.selectionBox = selectionBox;
        repaint();
    }

    /**
     * What is painted behind the graph, or null for nothing (a transparent canvas).
     */
    public Drawable getBackdrop() {
        return backdrop;
    }

    /**
     * Sets the backdrop; setBackground(Color) stays the component's own colour.
     */
    public void setBackground(Drawable backdrop) {
        this.backdrop = backdrop;
        repaint();
    }

    /**
     * Whether selected nodes and edges are painted highlighted.
     */
    public void setSelectionPainting(boolean selectionPainting) {
        this.selectionPainting = selectionPainting;
        repaint();
    }

    /**
     * A canvas that is not interactive takes no mouse or keyboard input.
     */
    public void setInteractive(boolean interactive) {
        setEnabled(interactive);
        setFocusable(interactive);
    }

    /**
     * How the canvas paints (rendering hints, selection painting), without its zoom, centre and
     * size.
     */
    public ViewState getViewState() {
        return new ViewState((RenderingHints) renderingHints.clone(), selectionPainting);
    }

    public void setViewState(ViewState state) {
        renderingHints.clear();
        renderingHints.putAll(state.hints());
        setSelectionPainting(state.selectionPainting());
    }

    /**
     * Centres the graph and zooms so that it fills the view, at most at 100%.
     */
    public void fitContent() {
        Rectangle2D box = graph.getBounds();
        if (box == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getPreferredSize().width;
        int height = getHeight() > 0 ? getHeight() : getPreferredSize().height;
        double fit = Math.min((width - 20) / Math.max(box.getWidth(), 1), (height - 20) / Math.max(box.getHeight(), 1));
        zoom = Math.max(Math.min(fit, 1), 0.01);
        setCenter(box.getCenterX(), box.getCenterY());
    }

    /**
     * The transform from world to view coordinates.
     */
    public AffineTransform getTransform() {
        AffineTransform t = AffineTransform.getTranslateInstance(getWidth() / 2.0, getHeight() / 2.0);
        t.scale(zoom, zoom);
        t.translate(-centerX, -centerY);
        return t;
    }

    /**
     * The world region that a rectangle in view coordinates shows, or null at zoom 0.
     */
    public Rectangle2D toWorld(Rectangle2D viewBox) {
        try {
            return getTransform().createInverse().createTransformedShape(viewBox).getBounds2D();
        } catch (NoninvertibleTransformException e) {
            return null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        if (backdrop != null) {
            backdrop.paint(g2);
        }
        g2.addRenderingHints(renderingHints);
        g2.transform(getTransform());
        paintGraph(g2);
        g2.dispose();
        if (selectionBox != null) {
            g.setColor(SELECTION);
            g.drawRect(selectionBox.x, selectionBox.y, selectionBox.width, selectionBox.height);
        }
        for (Drawable overlay : new ArrayList<>(overlays)) {
            Graphics2D og = (Graphics2D) g.create();
            og.addRenderingHints(renderingHints);
            overlay.paint(og);
            og.dispose();
        }
    }

    /**
     * The edge that an edge view on this canvas shows.
     */
    public Edge getEdge(EdgeView view) {
        return view.edge();
    }

    /**
     * Paints the groups (a group before what it holds), the edges, then the other nodes, in world
     * coordinates, through the graph painter.
     */
    protected void paintGraph(Graphics2D g) {
        g.setStroke(new BasicStroke(1));
        new GraphPainter(this).paint(g, graph);
    }

    private boolean isGroup(Node node) {
        return graph.getHierarchy().isGroupNode(node) || graph.getHierarchy().isFolderNode(node);
    }

    /**
     * Paints the node as a box; a table realizer adds its lane lines.
     */
    void paintNode(Graphics2D g, Node node, GraphContext realizer) {
        Rectangle2D.Double box = new Rectangle2D.Double(graph.getX(node), graph.getY(node), graph.getWidth(node), graph.getHeight(node));
        Color fill = graph.getFill(node);
        g.setColor(fill != null ? fill : NODE_FILL);
        g.fill(box);
        boolean selected = selectionPainting && graph.isSelected(node);
        g.setColor(selected ? SELECTION : Color.BLACK);
        g.setStroke(new BasicStroke(selected ? 3 : 1));
        g.draw(box);
        g.setStroke(new BasicStroke(1));
        if (realizer instanceof C table) {
            g.setColor(Color.BLACK);
            for (Line2D lane : table.laneLines()) {
                g.draw(lane);
            }
        }
        String label = graph.getLabel(node);
        if (label != null) {
            Graphics2D lg = (Graphics2D) g.create();
            lg.setColor(Color.BLACK);
            FontMetrics metrics = lg.getFontMetrics();
            lg.translate(box.getCenterX(), isGroup(node) ? box.y + metrics.getAscent() / 2.0 + 4 : box.getCenterY());
            Object placement = graph.getNodeLabels(node).get(0).getParameter();
            if (placement instanceof AffineTransform) {
                lg.transform((AffineTransform) placement);
            }
            lg.drawString(label, (float) (-metrics.stringWidth(label) / 2.0), (float) (metrics.getAscent() / 2.0 - 2));
            lg.dispose();
        }
    }

    /**
     * Paints the edge along its path, from where it leaves its source to where it meets its target.
     */
    void paintEdge(Graphics2D g, Edge edge, List<Point2D> points) {
        Point2D start = points.get(0);
        Point2D end = points.get(points.size() - 1);
        Path2D.Double path = new Path2D.Double();
        path.moveTo(start.getX(), start.getY());
        for (int i = 1; i < points.size(); i++) {
            path.lineTo(points.get(i).getX(), points.get(i).getY());
        }
        g.setColor(selectionPainting && graph.isSelected(edge) ? SELECTION : graph.getEdgeStyle(edge).getLineColor());
        g.draw(path);
        // the last point before the end that lies apart from it, as the last bend may lie on the border
        int last = points.size() - 2;
        while (last > 0 && points.get(last).distance(end) < 1e-3) {
            last--;
        }
        Point2D before = points.get(last);
        double angle = Math.atan2(end.getY() - before.getY(), end.getX() - before.getX());
        Path2D.Double arrow = new Path2D.Double();
        arrow.moveTo(0, 0);
        arrow.lineTo(-10, -4);
        arrow.lineTo(-10, 4);
        arrow.closePath();
        AffineTransform at = AffineTransform.getTranslateInstance(end.getX(), end.getY());
        at.rotate(angle);
        g.fill(at.createTransformedShape(arrow));
        String label = graph.getLabel(edge);
        if (label != null) {
            int middle = (points.size() - 1) / 2;
            Point2D a = points.get(middle);
            Point2D b = points.get(middle + 1);
            g.drawString(label, (float) ((a.getX() + b.getX()) / 2 + 3), (float) ((a.getY() + b.getY()) / 2 - 3));
        }
    }

    /**
     * The part of a canvas's settings that another canvas can take over.
     */
    public record ViewState(RenderingHints hints, boolean selectionPainting) {
    }
}
