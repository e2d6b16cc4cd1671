package app.table;

/**
 * The stroke of an edge's line.
 */
public enum LineType {
    /**
     * A solid line one unit wide, as the canvas draws every edge.
     */
    LINE_1
}
