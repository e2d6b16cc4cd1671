package app.layout;

import app.geom.Point;
import app.graph.Cursor;
import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.Node;
import app.graph.EdgeMap;
import app.table.NodeLabelList;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The graph as the layouters see it: its nodes and edges with their geometry, the selection and
 * the data providers registered on it.
 */
public interface LayoutGraph {
    List<Node> nodeList();

    List<Edge> edgeList();

    Cursor edges();

    double getX(Node node);

    double getY(Node node);

    double getWidth(Node node);

    double getHeight(Node node);

    double getCenterX(Node node);

    double getCenterY(Node node);

    /**
     * The top left corner of the node's box.
     */
    Point getPosition(Node node);

    void setLocation(Node node, double x, double y);

    void setCenter(Node node, double x, double y);

    void setSize(Node node, double width, double height);

    List<Point2D.Double> getBends(Edge edge);

    /**
     * Swaps the edge's source and target; its bends keep their order.
     */
    void reverseEdge(Edge edge);

    void setBends(Edge edge, List<? extends Point2D> points);

    /**
     * The point where the edge meets its source node's box as drawn.
     */
    Point2D getSourcePoint(Edge edge);

    /**
     * The point where the edge meets its target node's box as drawn.
     */
    Point2D getTargetPoint(Edge edge);

    /**
     * The edge as it is drawn: from its source point over its bends to its target point.
     */
    default List<Point2D> getPath(Edge edge) {
        List<Point2D> path = new ArrayList<>();
        path.add(getSourcePoint(edge));
        path.addAll(getBends(edge));
        path.add(getTargetPoint(edge));
        return path;
    }

    boolean isSelected(Object item);

    /**
     * The label text of a node or an edge, or null where it has none.
     */
    String getLabel(Object item);

    DataProvider getDataProvider(Object key);

    void addDataProvider(Object key, DataProvider provider);

    void removeDataProvider(Object key);

    /**
     * An edge map for a run; hand it to disposeMap when done.
     */
    EdgeMap createEdgeMap();

    void disposeMap(DataMap map);

    /**
     * The placements of the node's labels.
     */
    NodeLabelList getNodeLabels(Node node);

    app.util.NodeCursor nodeCursor();

    /**
     * The layouts of the node's labels: none, or the one of its label text.
     */
    default LabelLayout[] getLabelLayouts(Node node) {
        String text = getLabel(node);
        return text == null ? new LabelLayout[0] : new LabelLayout[] {new LabelLayout(text)};
    }

    default app.geom.Point getCenter(Node node) {
        return new app.geom.Point(getCenterX(node), getCenterY(node));
    }

    default app.geom.Size getSize(Node node) {
        return new app.geom.Size(getWidth(node), getHeight(node));
    }

    default app.geom.Rect getBox(Node node) {
        return new app.geom.Rect(getX(node), getY(node), getWidth(node), getHeight(node));
    }
}
