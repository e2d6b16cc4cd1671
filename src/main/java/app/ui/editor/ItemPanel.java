package app.ui.editor;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The root component of an item editor.
 */
class ItemPanel extends JPanel {
    ItemPanel(LayoutManager layout) {
        super(layout);
    }
}
