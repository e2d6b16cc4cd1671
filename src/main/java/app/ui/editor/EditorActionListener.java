/*
 * Turns any action event into a performAction call on the controller, which takes no arguments, so
 * the event's source and command are ignored.
 */
package app.ui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the editor controller.
 */
class EditorActionListener implements ActionListener {

    final private EditorController controller;

    EditorActionListener(EditorController controller) {
        this.controller= controller;
    }

    /**
     * @see EditorController#performAction()
     */
    public void actionPerformed(ActionEvent evt) {
        controller.performAction();
    }
}
