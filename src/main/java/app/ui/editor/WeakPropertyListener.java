package app.ui.editor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
  * Holds its target part through a weak reference, so the listener does not keep
  * the part alive.
  */
final class WeakPropertyListener implements PropertyChangeListener{
  
  private final WeakReference targetRef;
  private final Map options;
  private final FilterHolder filter;
  private final Updater updater;
  
  private AttributeMap model;
  private boolean lastState;
  
  /**
    * Creates a listener that updates the target object as needed.
    */
  public WeakPropertyListener(AttributeMap model, EditorPart target,
      FilterHolder filter, Updater updater, Map options){
    this.model= model;
    this.options= options;
    // The weak reference lets the target be collected while this listener is still registered;
    // model and options stay strongly held.
    targetRef= new WeakReference(target);
    this.filter= filter;
    this.updater= updater;
    // Cache the last-used state for later comparison.
    lastState= filter.accepts(target);
  }
  
  /**
    * Updates the target if it is still referenced; otherwise unregisters this
    * listener from the event source.
    */
  public void propertyChange(PropertyChangeEvent event){
    
    EditorPart target= (EditorPart)targetRef.get();
    if(target != null){
      updateState(target);
    }
    // Unregister updater if target is finalized.
    else{
      Object source= event.getSource();
      // Only a ValueSource source can be detached; otherwise the listener stays registered.
      if(source instanceof ValueSource){
          ((ValueSource)source).removeListener(this);
        }
    }
  }
  
  /**
    * Runs the updater when the filter state of the part changes to accepted,
    * and remembers the new state.
    */
  public void updateState(EditorPart part){
    boolean newState= filter.accepts(part);
    // The updater runs only on a change to accepted; a change to rejected just records the state.
    if(newState != lastState){
      if(newState){
        updater.update(model, part, options);
      }
      lastState= newState;
    }
  }
}
