package app.ui.editor;

import java.awt.Component;

import javax.swing.JDialog;

/**
 * Allows pluggable placement policy for alert dialogs.
 */
interface DialogPlacer{
  /**
   * Allows subscriber placement of an outbound dialog.
   * @param dialog the new alert
   */
  void placeDialog(Component source, JDialog dialog);
}
