package app.layout.partition;

/**
 * A part of a partition grid that routing cells can lie in.
 */
public interface GridElement {
}
