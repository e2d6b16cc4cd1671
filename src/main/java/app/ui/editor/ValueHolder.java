package app.ui.editor;

/**
  * Provides a way to store and retrieve a value.
  */
public interface ValueHolder{
  /**
    * Returns the value set earlier.
    */
  Value getValue();
  
  /**
    * Stores the given value.
    */
  void setValue(Value data);
}
