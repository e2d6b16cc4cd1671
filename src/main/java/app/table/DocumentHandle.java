package app.table;

import app.geom.Point;
import app.graph.Cursor;
import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.graph.EdgeMap;
import app.group.Group;
import app.layout.LayoutGraph;
import app.model.EdgeSource;
import a.table.hierarchy.HierarchyManager;
import app.layout2.V;
import app.util.MapAdapter;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The edited graph document: nodes and edges with their geometry, labels and selection, the data
 * providers registered on it, its file location, and the canvases that show it.
 */
public class DocumentHandle implements LayoutGraph, EdgeSource {
    public static final double DEFAULT_SIZE = 30;

    private final List<Node> nodes = new ArrayList<>();
    private final List<Edge> edges = new ArrayList<>();
    private final Map<Node, Rectangle2D.Double> bounds = new HashMap<>();
    private final Map<Node, Color> fills = new HashMap<>();
    private final Map<Edge, List<Point2D.Double>> bends = new HashMap<>();
    private final Map<Object, String> labels = new HashMap<>();
    private final Map<Object, Object> labelPlacements = new HashMap<>();
    private final Set<Object> selection = new HashSet<>();
    private final Map<Object, DataProvider> dataProviders = new HashMap<>();
    private final List<Canvas> canvases = new ArrayList<>();
    private final Map<Node, GraphContext> nodeRealizers = new HashMap<>();
    private final Map<Edge, EdgeGraphics> edgeRealizers = new HashMap<>();
    private final HierarchyManager hierarchy = new HierarchyManager(this);
    private final EdgeDrawing edgeDrawing = new EdgeDrawing(this);
    private Canvas activeCanvas;
    private URL url;
    private boolean modified;
    private int nextId;

    public Node createNode() {
        Node node = new Node(this, nextId++);
        nodes.add(node);
        bounds.put(node, new Rectangle2D.Double(0, 0, DEFAULT_SIZE, DEFAULT_SIZE));
        changed();
        return node;
    }

    public Edge createEdge(Node source, Node target) {
        Edge edge = new Edge(source, target);
        edge.setIndex(edges.size());
        edges.add(edge);
        bends.put(edge, new ArrayList<>());
        changed();
        return edge;
    }

    /**
     * Removes the node together with every edge at it.
     */
    public void removeNode(Node node) {
        for (Edge edge : node.edgeList()) {
            removeEdge(edge);
        }
        nodes.remove(node);
        bounds.remove(node);
        fills.remove(node);
        labels.remove(node);
        labelPlacements.remove(node);
        selection.remove(node);
        nodeRealizers.remove(node);
        hierarchy.removeNode(node);
        changed();
    }

    public void removeEdge(Edge edge) {
        if (edges.remove(edge)) {
            for (int i = edge.index(); i < edges.size(); i++) {
                edges.get(i).setIndex(i);
            }
            edge.unlink();
            bends.remove(edge);
            labels.remove(edge);
            labelPlacements.remove(edge);
            selection.remove(edge);
            edgeRealizers.remove(edge);
            changed();
        }
    }

    /**
     * Removes every node and edge; the data providers and canvases stay.
     */
    public void clear() {
        for (Node node : new ArrayList<>(nodes)) {
            removeNode(node);
        }
        url = null;
        modified = false;
    }

    public List<Node> nodeList() {
        return Collections.unmodifiableList(nodes);
    }

    public List<Edge> edgeList() {
        return Collections.unmodifiableList(edges);
    }

    public NodeCursor nodes() {
        return new NodeCursor(nodes);
    }

    public app.util.NodeCursor nodeCursor() {
        return new app.util.NodeCursor(nodes);
    }

    public app.util.EdgeCursor edgeCursor() {
        return new app.util.EdgeCursor(edges);
    }

    public Cursor edges() {
        return new Cursor(edges);
    }

    public Cursor selectedEdges() {
        List<Edge> selected = new ArrayList<>();
        for (Edge edge : edges) {
            if (selection.contains(edge)) {
                selected.add(edge);
            }
        }
        return new Cursor(selected);
    }

    public int nodeCount() {
        return nodes.size();
    }

    public int edgeCount() {
        return edges.size();
    }

    public double getX(Node node) {
        return bounds.get(node).x;
    }

    public double getY(Node node) {
        return bounds.get(node).y;
    }

    public double getWidth(Node node) {
        return bounds.get(node).width;
    }

    public double getHeight(Node node) {
        return bounds.get(node).height;
    }

    public double getCenterX(Node node) {
        return bounds.get(node).getCenterX();
    }

    public double getCenterY(Node node) {
        return bounds.get(node).getCenterY();
    }

    public Point getPosition(Node node) {
        return new Point(getX(node), getY(node));
    }

    public void setLocation(Node node, double x, double y) {
        Rectangle2D.Double box = bounds.get(node);
        box.x = x;
        box.y = y;
        changed();
        fitGroup(hierarchy.getParentNode(node));
    }

    public void setCenter(Node node, double x, double y) {
        Rectangle2D.Double box = bounds.get(node);
        setLocation(node, x - box.width / 2, y - box.height / 2);
    }

    public void setSize(Node node, double width, double height) {
        Rectangle2D.Double box = bounds.get(node);
        box.width = width;
        box.height = height;
        changed();
        fitGroup(hierarchy.getParentNode(node));
    }

    /**
     * Gives the node the box its realizer took. A move or resize of a node makes the group holding
     * it fit around its children again.
     */
    void setBox(Node node, double x, double y, double width, double height) {
        Rectangle2D.Double box = bounds.get(node);
        if (box != null && (box.x != x || box.y != y || box.width != width || box.height != height)) {
            box.setRect(x, y, width, height);
            changed();
            fitGroup(hierarchy.getParentNode(node));
        }
    }

    /**
     * Fits the group, if a group realizer or a box whose bounds follow its children draws it, around
     * its children.
     */
    private void fitGroup(Node node) {
        GraphContext realizer = node == null ? null : nodeRealizers.get(node);
        if (realizer instanceof V group) {
            contextFor(node);
            group.invalidateLayout();
        } else if (realizer != null && realizer.getHandler() != null && realizer.getHandler().isShown()) {
            contextFor(node);
            realizer.setBoundsRect(new Rectangle2D.Double(0, 0, -1, -1));
        }
    }

    /**
     * The fill colour of the node, or null for the canvas's default.
     */
    public Color getFill(Node node) {
        return fills.get(node);
    }

    public void setFill(Node node, Color fill) {
        fills.put(node, fill);
        changed();
    }

    /**
     * A copy of the edge's bend points, from source to target.
     */
    public List<Point2D.Double> getBends(Edge edge) {
        List<Point2D.Double> copy = new ArrayList<>();
        for (Point2D.Double p : bends.get(edge)) {
            copy.add(new Point2D.Double(p.x, p.y));
        }
        return copy;
    }

    public void setBends(Edge edge, List<? extends Point2D> points) {
        List<Point2D.Double> list = bends.get(edge);
        list.clear();
        for (Point2D p : points) {
            list.add(new Point2D.Double(p.getX(), p.getY()));
        }
        changed();
    }

    public void reverseEdge(Edge edge) {
        edge.reverse();
        changed();
    }

    public Point2D getSourcePoint(Edge edge) {
        List<Point2D.Double> points = bends.get(edge);
        Node target = edge.target();
        return border(edge.source(), points.isEmpty() ? new Point2D.Double(getCenterX(target), getCenterY(target)) : points.get(0));
    }

    public Point2D getTargetPoint(Edge edge) {
        List<Point2D.Double> points = bends.get(edge);
        Node source = edge.source();
        return border(edge.target(), points.isEmpty() ? new Point2D.Double(getCenterX(source), getCenterY(source)) : points.get(points.size() - 1));
    }

    /**
     * Where the line from the node's centre towards the point leaves the node's box: the point
     * itself when it lies on the box's border, the centre when it lies inside the box.
     */
    private Point2D border(Node node, Point2D toward) {
        Rectangle2D.Double box = bounds.get(node);
        double dx = toward.getX() - box.getCenterX();
        double dy = toward.getY() - box.getCenterY();
        if (toward.getX() > box.x && toward.getX() < box.getMaxX() && toward.getY() > box.y && toward.getY() < box.getMaxY()) {
            return new Point2D.Double(box.getCenterX(), box.getCenterY());
        }
        double t = Math.min(dx == 0 ? 1 : box.width / 2 / Math.abs(dx), dy == 0 ? 1 : box.height / 2 / Math.abs(dy));
        return new Point2D.Double(box.getCenterX() + dx * t, box.getCenterY() + dy * t);
    }

    public Group sourceGroupOf(Edge edge) {
        Point2D point = getSourcePoint(edge);
        return new Group(point.getX() - getCenterX(edge.source()), point.getY() - getCenterY(edge.source()));
    }

    public Group targetGroupOf(Edge edge) {
        Point2D point = getTargetPoint(edge);
        return new Group(point.getX() - getCenterX(edge.target()), point.getY() - getCenterY(edge.target()));
    }

    /**
     * How the canvas draws the edge; every edge has the default style.
     */
    public EdgeStyle getEdgeStyle(Edge edge) {
        return EdgeStyle.DEFAULT;
    }

    /**
     * The label text of a node or an edge, or null where it has none.
     */
    public String getLabel(Object item) {
        return labels.get(item);
    }

    public void setLabel(Object item, String text) {
        if (text == null) {
            labels.remove(item);
        } else {
            labels.put(item, text);
        }
        changed();
    }

    /**
     * The node's realizer, filled in with the node, its current box, fill, label and selection.
     */
    public GraphContext contextFor(Node node) {
        GraphContext realizer = nodeRealizers.computeIfAbsent(node, n -> new GraphContext());
        realizer.setNode(node, isSelected(node));
        Rectangle2D.Double box = bounds.get(node);
        realizer.setFrame(box.x, box.y, box.width, box.height);
        realizer.setFill(fills.get(node));
        setText(realizer.getLabels(), labels.get(node));
        return realizer;
    }

    /**
     * Gives the node the realizer's box, fill and first label, and keeps the realizer for the rest.
     */
    public void setNodeRealizer(Node node, GraphContext realizer) {
        setLocation(node, realizer.getX(), realizer.getY());
        setSize(node, realizer.getWidth(), realizer.getHeight());
        setFill(node, realizer.getFill());
        setLabel(node, realizer.getLabels().isEmpty() ? null : realizer.getLabels().get(0).getText());
        // kept last, so that a group fitting around the node meanwhile does not fill it in
        nodeRealizers.put(node, realizer);
        realizer.setNode(node, isSelected(node));
    }

    /**
     * The edge's realizer, filled in with the edge's current end points, bends and label.
     */
    public EdgeGraphics getEdgeRealizer(Edge edge) {
        EdgeGraphics realizer = edgeRealizers.computeIfAbsent(edge, e -> new EdgeGraphics());
        realizer.setSourcePoint(getSourcePoint(edge));
        realizer.setTargetPoint(getTargetPoint(edge));
        realizer.getPoints().clear();
        realizer.getPoints().addAll(getBends(edge));
        setText(realizer.getLabels(), labels.get(edge));
        return realizer;
    }

    public void setEdgeRealizer(Edge edge, EdgeGraphics realizer) {
        edgeRealizers.put(edge, realizer);
        setBends(edge, realizer.getPoints());
        setLabel(edge, realizer.getLabels().isEmpty() ? null : realizer.getLabels().get(0).getText());
    }

    private static void setText(List<GraphNode> list, String text) {
        if (text == null) {
            list.clear();
        } else if (list.isEmpty()) {
            list.add(new GraphNode(text));
        } else {
            list.get(0).setText(text);
        }
    }

    /**
     * How the document's edges are drawn: the routing profile.
     */
    public EdgeDrawing getEdgeDrawing() {
        return edgeDrawing;
    }

    /**
     * The groups and folders of the document and the nodes inside them.
     */
    public HierarchyManager getHierarchy() {
        return hierarchy;
    }

    /**
     * The node's label placement, one entry while the node has a label text, else none.
     */
    public NodeLabelList getNodeLabels(Node node) {
        return new NodeLabelList(labels.containsKey(node) ? List.of((NodeLabel) labelPlacements.computeIfAbsent(node, k -> new NodeLabel())) : List.of());
    }

    /**
     * The edge's label placement, one entry while the edge has a label text, else none.
     */
    public EdgeLabelList getEdgeLabels(Edge edge) {
        return new EdgeLabelList(labels.containsKey(edge) ? List.of((EdgeLabel) labelPlacements.computeIfAbsent(edge, k -> new EdgeLabel())) : List.of());
    }

    public boolean isSelected(Object item) {
        return selection.contains(item);
    }

    public void setSelected(Object item, boolean selected) {
        if (selected) {
            selection.add(item);
        } else {
            selection.remove(item);
        }
        changed();
    }

    /**
     * The box around all nodes and bends, or null for an empty graph.
     */
    public Rectangle2D getBounds() {
        Rectangle2D result = null;
        for (Node node : nodes) {
            if (result == null) {
                result = new Rectangle2D.Double();
                result.setRect(bounds.get(node));
            } else {
                result.add(bounds.get(node));
            }
        }
        for (Edge edge : edges) {
            for (Point2D.Double p : bends.get(edge)) {
                result.add(p);
            }
        }
        return result;
    }

    public void addDataProvider(Object key, DataProvider provider) {
        dataProviders.put(key, provider);
    }

    public DataProvider getDataProvider(Object key) {
        return dataProviders.get(key);
    }

    public void removeDataProvider(Object key) {
        dataProviders.remove(key);
    }

    /**
     * A node map for a run; hand it to disposeMap when done.
     */
    public NodeMap createNodeMap() {
        return new MapAdapter(new HashMap<>());
    }

    public EdgeMap createEdgeMap() {
        return new MapAdapter(new HashMap<>());
    }

    /**
     * Clears the map's values for this document's nodes and edges.
     */
    public void disposeMap(DataMap map) {
        for (Node node : nodes) {
            map.set(node, null);
        }
        for (Edge edge : edges) {
            map.set(edge, null);
        }
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public boolean isModified() {
        return modified;
    }

    public void markSaved() {
        modified = false;
    }

    /**
     * Called by a new canvas on this document; the first one becomes the active one.
     */
    void addCanvas(Canvas canvas) {
        canvases.add(canvas);
        if (activeCanvas == null) {
            activeCanvas = canvas;
        }
    }

    public void removeCanvas(Canvas canvas) {
        canvases.remove(canvas);
        if (activeCanvas == canvas) {
            activeCanvas = canvases.isEmpty() ? null : canvases.get(0);
        }
    }

    public Canvas getActiveCanvas() {
        return activeCanvas;
    }

    public void setActiveCanvas(Canvas canvas) {
        activeCanvas = canvas;
    }

    /**
     * Marks the document modified and repaints its canvases.
     */
    private void changed() {
        modified = true;
        for (Canvas canvas : canvases) {
            canvas.repaint();
        }
    }
}
