/*
 * Base for output-only formats whose view is a SelectionView. Both constructors force output mode
 * and mark the format not readable, and subclasses supply createSelectionView, to which createView
 * delegates. registerSelectionAttributes declares the selection-painting switch and
 * applySelectionPainting pushes it to the view. applyTilingSettings may replace the cached view
 * with a TilingView that wraps it.
 */
package app.io;

import app.ui.editor.AttributeMap;
import app.table.Canvas;
import app.table.HashNode;
import app.view.GraphView;
import app.view.SelectionView;
import app.view.TilingView;

public abstract class SelectionAwareBase extends GraphIOBase {
    protected static final String KEY_SELECTION_PAINTING = "SELECTION_PAINTING";
    private static final long serialKey;

    protected SelectionAwareBase(String attributeLabel) {
        super(attributeLabel);
        setMode(MODE_OUTPUT);
        setReadable(false);
    }

    protected SelectionAwareBase(String attributeLabel, String title, String keyPrefix) {
        super(attributeLabel, title, keyPrefix);
        setMode(MODE_OUTPUT);
        setReadable(false);
    }

    protected void registerSelectionAttributes(AttributeMap selectionAttributes) {
        long selectionKey = serialKey ^ 0x7ba7e18ab5f7L;
        selectionAttributes.addBool(KEY_SELECTION_PAINTING, false);
    }

    /**
     * The canvas is made non-interactive before the inherited size, clip and hint settings are
     * applied.
     */
    protected void applyViewState(Canvas canvas, Canvas prevCanvas) {
        canvas.setInteractive(false);
        super.applyViewState(canvas, prevCanvas);
    }

    /**
     * The cast expects the cached view to come from createSelectionView, so calling this before
     * applyTilingSettings replaces the view keeps that true.
     */
    protected void applySelectionPainting() {
        long selectionKey2 = serialKey ^ 0x3f958c65eccL;
        AttributeMap configAttributes = getAttributes();
        ((SelectionView) getView()).setSelectionPainting(configAttributes.getBool(KEY_SELECTION_PAINTING));
    }

    /**
     * Wraps whatever getView returns, creating it if needed. Calling this twice with tiling active
     * wraps the TilingView again, and counts of 0 pass straight through.
     */
    protected void applyTilingSettings() {
        final AttributeMap tileAttributes;
        final TilingView tilingView;
        long tilingKey = serialKey ^ 0x14fac33f5028L;
        tileAttributes = getAttributes();
        if (tileAttributes.getBool(KEY_TILING_ACTIVE)) {
            tilingView = new TilingView(getView());
            tilingView.setColumnCount(tileAttributes.getInt(KEY_TILE_COLUMN_COUNT));
            tilingView.setRowCount(tileAttributes.getInt(KEY_TILE_ROW_COUNT));
            tilingView.setGenerateHtmlTable(tileAttributes.getBool(KEY_GENERATE_HTML_TABLE));
            setView(tilingView);
        }
    }

    protected GraphView createView() {
        return createSelectionView();
    }

    protected abstract SelectionView createSelectionView();

    static {
        long temp = HashNode.createNode(200410661457786897L, -7998465781289832586L, null).mix(78399704926668L);
        serialKey = temp;
    }
}
