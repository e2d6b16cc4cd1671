package app.ui.editor;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the color popup below the chooser with its current color.
 */
class ColorPopupListener implements ActionListener {

    final private ColorPopup popup;

    private final ColorChooser this$0;

    ColorPopupListener(ColorChooser this$0, ColorPopup popup) {
        this.this$0= this$0;
        this.popup= popup;
    }

    public void actionPerformed(ActionEvent evt) {
        // The popup is given the chooser's current value first; the value must be a Color or null.
        popup.setColor((Color)this$0.getValue());
        // x 0 and y at the anchor's height place the popup's top-left corner at the anchor's
        // bottom-left.
        popup.getPopupMenu().show(ColorChooser.getAnchor(this$0), 0, ColorChooser.getAnchor(this$0).getHeight());
    }

}
