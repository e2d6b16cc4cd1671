package app.ui.editor;

import javax.swing.JComponent;

/**
 * The table row of one option item.
 */
final class Cell implements EditorPart {
    final OptionItem item;

    private Cell(OptionItem item) {
        this.item = item;
    }

    static Cell create(OptionItem item) {
        return new Cell(item);
    }

    /**
     * Unsupported: a cell is drawn by its editor's table.
     */
    public JComponent getComponent() {
        throw new UnsupportedOperationException();
    }
}
