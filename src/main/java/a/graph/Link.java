package a.graph;

/**
 * A graph edge as the link listeners see it.
 */
public interface Link {
}
