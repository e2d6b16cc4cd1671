package app.ui.editor;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

/**
  * Contains a list of colors most recently added.
  */
class RecentColorModel extends DefaultComboBoxModel{
  
  // Maximum number of items.
  private int limit;
  
  // Items added so far.
  private int count;
  
  /**
    * Sets the limit on number of recent colors to store.
    */
  public RecentColorModel(int limit){
    this.limit= limit;
  }
  
  /**
    * Sets the limit on number of recent colors to store, and loads from the
    * given source.
    */
  public RecentColorModel(int limit, Collection source){
    // The source must hold only Colors, and its iteration order decides which are kept: with more
    // colors than the limit, the last ones win.
    this(limit);
    for(Iterator i= source.iterator(); i.hasNext();){
      Color color= (Color)i.next();
      addColor(color);
    }
  }
  
  /**
    * Adds a new color, dropping the oldest color if limits reached.
    * @return the updated item count
    */
  public int addColor(Color color){
    // Don't store duplicates.
    if(getIndexOf(color) >= 0){
      // A repeated color is moved to the newest position instead of stored twice.
      removeElement(color);
      --count;
    }
    
    ++count;
    // Over the limit, roll off the oldest values.
    while(count > limit && getSize() > 0){
      removeElementAt(0);
      --count;
    }
    // Normal increase.
    if(count >= getSize()){
      addElement(color);
    }
    // Re-use existing.
    else{
      setColorAt(count, color);
    }
    return count;
  }
  
  /**
    * Replaces an existing element with a new one.
    */
  public void setColorAt(int index, Color color){
    removeElementAt(index);
    insertElementAt(color, index);
  }
  
  /**
    * Returns the color stored at the given index.
    */
  public Color getColorAt(int index){
    return (Color)getElementAt(index);
  }
  
  /**
    * Returns the most number of elements to store.
    */
  public int getLimit(){
    return limit;
  }
  
  /**
    * Sets the most number of elements to store.
    */
  public void setLimit(int limit){
    // Lowering the limit rolls off the oldest colors at once.
    this.limit= limit;
    while(count > limit){
      removeElementAt(0);
      --count;
    }
  }
}
