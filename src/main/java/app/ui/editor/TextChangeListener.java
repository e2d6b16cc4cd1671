package app.ui.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
  * Notifies the owner when document changes occur.
  * The nested text field must be populated for this listener to have much value.
  */
final class TextChangeListener implements DocumentListener{
    
    private final CommitOwner owner;
    
    /**
      * Stores the owner for later responses to text changes.
      */
    public TextChangeListener(CommitOwner owner){
        this.owner= owner;
    }
    
    /**
      * See {@link DocumentListener#changedUpdate}.
      */
    public void changedUpdate(DocumentEvent evt){
        update();
    }
    
    /**
      * See {@link DocumentListener#insertUpdate}.
      */
    public void insertUpdate(DocumentEvent evt){
        update();
    }
    
    /**
      * See {@link DocumentListener#removeUpdate}.
      */
    public void removeUpdate(DocumentEvent evt){
        update();
    }
    
    /*
     * Notifies the owner of any edit of the text field, emptying it included.
     */
    private void update(){
        // The owner is never set back to unchanged here.
        if(textLength() >= 0){
            owner.setUnchanged(false);
        }
    }
    
    /**
      * Reads back the current text, or <code>-1</code> if no field
      * available.
      */
    private int textLength(){
        // With no text field the length is -1, so nothing is reported.
        return (owner.textField != null)
                ? owner.textField.getText().length() : -1;
    }
}
