package app.routing.grid;

import java.util.List;

/**
 * Hears of the cells of a partition: created, split into parts, and final.
 */
interface Listener {
    void onLayout(GridCell cell, List parts);

    void onChange(GridCell cell);

    void beginPaint(GridCell cell);
}
