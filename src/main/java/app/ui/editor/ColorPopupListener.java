/*
 * Puts the chooser's current value into the popup, then shows the popup menu at the chooser's
 * anchor component.
 */
package app.ui.editor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the color popup below the chooser with its current color.
 */
class ColorPopupListener implements ActionListener {

    final private ColorPopup popup;

    private final ColorChooser chooser;

    ColorPopupListener(ColorChooser chooser, ColorPopup popup) {
        this.chooser= chooser;
        this.popup= popup;
    }

    public void actionPerformed(ActionEvent evt) {
        popup.setColor((Color)chooser.getValue());
        // A y offset equal to the anchor's height puts the menu just below the anchor, aligned to
        // its left edge.
        popup.getPopupMenu().show(ColorChooser.getAnchor(chooser), 0, ColorChooser.getAnchor(chooser).getHeight());
    }

}
