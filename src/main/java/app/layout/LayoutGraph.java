package app.layout;

import app.graph.Node;

import java.util.List;

/**
 * The graph as the layouters see it: its nodes and their geometry.
 */
public interface LayoutGraph {
    List<Node> nodeList();

    double getWidth(Node node);

    double getHeight(Node node);

    void setLocation(Node node, double x, double y);
}
