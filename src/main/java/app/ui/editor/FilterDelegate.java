package app.ui.editor;

import java.util.Collection;

/**
  * Redirects calls to a fixed delegate, inverting visibility results.
  */
class FilterDelegate implements ItemFilter{
  
  private final FilterHolder holder;
  
  /**
    * Establishes an outer relation, used for later fetching of the internal filter.
    */
  FilterDelegate(FilterHolder holder){
    this.holder= holder;
  }
  
  /**
    * Maps an exclusion match to inclusion.
    */
  public boolean isExcluded(EditorPart item){
    // Inverted: parts the held filter excludes are reported as included. The filter is read on
    // each call, so replacing it takes effect at once.
    return !holder.filter.isExcluded(item);
  }
  
  /**
    * Redirects call to enclosing delegate.
    */
  public void removeAll(Collection target){
    // Not inverted; passed through as is.
    holder.filter.removeAll(target);
  }
}
