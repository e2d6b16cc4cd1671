package app.view;

import app.graph.Edge;

/**
 * An edge as a canvas shows it.
 */
public record EdgeView(Edge edge) {
}
