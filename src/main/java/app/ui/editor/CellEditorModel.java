package app.ui.editor;

import javax.swing.JComponent;

/**
  * Supports a variety of editing capabilities for sets of table cells.
  */
final class CellEditorModel extends EditorBase implements EditorGroup{
  
  private Row cell;
  private boolean editable;
  
  /**
    * Creates a new editor for a group of cells.
    */
  public CellEditorModel(Row cell){
    
    this.cell= cell;
    
    // Initial editability comes from an EditableValue stored on the row; any other value, or none,
    // means editable.
    Object contents= cell.getProperty(Row.VALUE_KEY);
    if(contents instanceof EditableValue){
      editable= ((EditableValue)contents).isEditable();
    }
    // Default to editable if it cannot be specified at the inner level.
    else{
      editable= true;
    }
  }
  
  /**
    * Unsupported.
    */
  public JComponent getComponent(){
    // A group is a part of an ItemEditor with no component of its own; this always throws.
    throw new UnsupportedOperationException();
  }
  
  /**
    * Returns <code>true</code>.
    */
  public boolean isSelectable(){
    return true;
  }
  
  /**
    * Returns <code>false</code>.
    */
  public boolean isTransient(){
    return false;
  }
  
  /**
    * Returns <code>true</code>.
    */
  public boolean isEnabled(){
    return true;
  }
  
  /**
    * Returns the name of the group.
    */
  public String getKey(){
    return cell.getName();
  }
  
  /**
    * Returns the value stored with the given key.
    */
  public Object getValue(String key){
    return cell.getProperty(key);
  }
  
  /**
    * Returns <code>true</code> when the editor may be used to apply changes to
    * data.
    * @see #setEditable
    */
  public boolean isEditable(){
    return editable;
  }
  
  /**
    * Sets whether editing is permitted.
    */
  public void setEditable(boolean state){
    editable= state;
    
    // Delegate value instance if it exposes editor controls.
    Object contents= cell.getProperty(Row.VALUE_KEY);
    if(contents instanceof EditableValue){
      ((EditableValue)contents).setEditable(state);
    }
  }
}
