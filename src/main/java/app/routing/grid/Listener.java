package app.routing.grid;

import java.util.List;

/**
 * Hears of the cells of a partition: created, split into parts, and final.
 */
interface Listener {
    void onLayout(GraphNode cell, List parts);

    void onChange(GraphNode cell);

    void beginPaint(GraphNode cell);
}
