package app.routing.grid;

import java.util.List;

/**
 * A stage of the partition: apply registers its boxes with the manager before the cells are cut,
 * and fillCell gives each final cell its properties.
 */
abstract class LayoutStage implements Listener {
    private LayoutManager manager;

    public void apply(ChartContext context, LayoutManager manager) {
        this.manager = manager;
    }

    protected LayoutManager getManager() {
        return manager;
    }

    public void fillCell(GraphNode cell) {
    }

    public void reset() {
    }

    public void onLayout(GraphNode cell, List parts) {
    }

    public void onChange(GraphNode cell) {
    }

    public void beginPaint(GraphNode cell) {
        fillCell(cell);
    }
}
