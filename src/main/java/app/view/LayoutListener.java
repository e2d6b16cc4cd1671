package app.view;

import app.layout.LayoutGraph;
import app.layouter.LayoutTask;
import app.table.Canvas;
import app.table.DocumentHandle;

/**
 * A layout task that asks its subclass whether the view's graph may be laid out, and tells it
 * when the layout is done. The view is the document's active canvas, or null.
 */
public abstract class LayoutListener extends LayoutTask {
    protected abstract void afterLayout(Canvas view);

    protected abstract boolean canLayout(Canvas view);

    @Override
    public boolean canLayout(LayoutGraph graph) {
        return canLayout(view(graph)) && super.canLayout(graph);
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        super.doLayout(graph);
        afterLayout(view(graph));
    }

    private static Canvas view(LayoutGraph graph) {
        return graph instanceof DocumentHandle ? ((DocumentHandle) graph).getActiveCanvas() : null;
    }
}
