/*
 * A layout listener that allows layout on every canvas and does nothing after a layout finishes.
 */
package app.layout;

import app.table.Canvas;
import app.view.LayoutListener;

class DefaultLayoutListener extends LayoutListener {
    private final ParallelEdgeLayoutModule owner;

    DefaultLayoutListener(ParallelEdgeLayoutModule owner) {
        this.owner = owner;
    }

    /**
     * Empty, so a finished layout triggers no follow-up work.
     */
    protected void afterLayout(Canvas graph) {
    }

    /**
     * Returns true unconditionally, so no canvas is ever refused.
     */
    protected boolean canLayout(Canvas graph) {
        return true;
    }
}
