package app.routing.grid;

import java.util.List;

/**
 * A stage of the partition: apply registers its boxes with the manager before the cells are cut,
 * flushPending and assignSections follow the cells as they are made and cut, and fillCell gives
 * each final cell its properties.
 */
abstract class LayoutStage implements Listener {
    private LayoutManager manager;

    public void apply(RoutingContext context, LayoutManager manager) {
        this.manager = manager;
    }

    protected LayoutManager getManager() {
        return manager;
    }

    public void fillCell(GridCell cell) {
    }

    public void reset() {
    }

    /**
     * Called when a cell is cut into parts.
     */
    public void assignSections(GridCell cell, List parts) {
    }

    /**
     * Called when a cell is made.
     */
    public void flushPending(GridCell cell) {
    }

    public void onLayout(GridCell cell, List parts) {
        assignSections(cell, parts);
    }

    public void onChange(GridCell cell) {
        flushPending(cell);
    }

    public void beginPaint(GridCell cell) {
        fillCell(cell);
    }
}
