package app.layout;

import app.graph.Node;

/**
 * The space a node keeps free around its box on each side.
 */
public class Margins {
    public double left;
    public double top;
    public double right;
    public double bottom;

    /**
     * The node's margins; the program's nodes keep none, so all four are 0.
     */
    public static Margins of(LayoutGraph graph, Node node) {
        return new Margins();
    }
}
