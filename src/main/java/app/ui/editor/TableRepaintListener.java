package app.ui.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

/**
  * Responds to property changes by repainting a table.
  */
final class TableRepaintListener implements PropertyChangeListener{
  
  final JTable table;
  
  /**
    * Creates the object and sets the table to repaint.
    */
  TableRepaintListener(JTable table){
    this.table= table;
  }
  
  public void propertyChange(PropertyChangeEvent event){
    // Repaints for any event, whatever its property name or value.
    table.repaint();
  }
}
