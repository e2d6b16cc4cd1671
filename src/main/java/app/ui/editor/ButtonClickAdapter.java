package app.ui.editor;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
  * Provides click emulation using <code>mouseReleased</code> events.
  */
final class ButtonClickAdapter extends MouseAdapter{
  
  private final ActionListener listener;
  
  /**
    * Uses a single listener with a mix of keyboard and mouse sources. The listener
    * will normally be shared.
    */
  ButtonClickAdapter(ActionListener listener){
    this.listener= listener;
  }
  
  /**
    * Notifies the internal listener when button click occurs
    */
  public void mouseReleased(MouseEvent mouseEvent){
    // Get event/modifier from current event
    int modifiers= 0;
    // Modifiers come from the event being dispatched, not from the mouse event; any other event
    // kind gives 0.
    AWTEvent currentEvent= EventQueue.getCurrentEvent();
    if(currentEvent instanceof InputEvent){
      modifiers= ((InputEvent)currentEvent).getModifiers();
    }
    else if(currentEvent instanceof ActionEvent){
      modifiers= ((ActionEvent)currentEvent).getModifiers();
    }

    Object source= mouseEvent.getSource();

    // Every release produces an action, with no check that the pointer is still over the source.
    // The time is the most recent event time on the queue.
    ActionEvent action= new ActionEvent(source, ActionEvent.ACTION_PERFORMED,
        getActionCommand(source), EventQueue
        .getMostRecentEventTime(), modifiers);
    listener.actionPerformed(action);
  }
  
  // Returns the command specified in source, or <code>null</code> if none available.
  private static String getActionCommand(Object source){
    
    String result= null;
    if(source instanceof JComponent){
      JComponent component= (JComponent)source;
      Object commandValue= component
          .getClientProperty("JTextFieldJButtonEditor.actionCommand");
      if(commandValue instanceof String){
        result= (String)commandValue;
      }
    }
    
    return result;
  }
}
