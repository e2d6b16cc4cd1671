package app.layout;

/**
 * The layout of an edge as a router hands it on with the segments it places.
 */
public class EdgeLayout {
}
