package app.routing.grid;

/**
 * What the search knows of one candidate interval of a step besides the interval itself; the costs
 * receive one per interval.
 */
class RouteEntry {
}
