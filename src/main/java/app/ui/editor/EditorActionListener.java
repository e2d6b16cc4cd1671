package app.ui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the editor controller.
 */
class EditorActionListener implements ActionListener {

    final private EditorController this$0;

    EditorActionListener(EditorController this$0) {
        this.this$0= this$0;
    }

    /**
     * @see EditorController#performAction()
     */
    public void actionPerformed(ActionEvent evt) {
        // The event itself is ignored; every action triggers the same call.
        this$0.performAction();
    }
}
