package app.routing.grid;

/**
 * The owner of CoordinateComparator, which orders Gaps; no part of the router sorts gaps yet.
 */
class GapSorter {
}
