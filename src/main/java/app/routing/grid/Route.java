package app.routing.grid;

/**
 * The shared route of a group of edges; the costs hear of it through onRoute.
 */
class Route {
}
