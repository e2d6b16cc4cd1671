package app.table;

/**
 * The finder slot of a routing profile: prepared for a document when the profile is applied.
 */
public interface Finder {
    void initialize(EdgeDrawing graph);
}
