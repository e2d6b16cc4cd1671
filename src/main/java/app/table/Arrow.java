package app.table;

/**
 * The head drawn at an edge's end.
 */
public enum Arrow {
    /**
     * The filled triangle the canvas draws at every edge's target.
     */
    STANDARD
}
