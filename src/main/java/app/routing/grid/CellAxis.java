package app.routing.grid;

/**
 * The two reference intervals of a cell: across its width and across its height.
 */
enum CellAxis {
    PRIMARY, SECONDARY
}
