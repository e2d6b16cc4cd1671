package app.ui.editor;

import java.util.Collection;

/**
  * Redirects calls to a fixed delegate, inverting visibility results.
  */
class FilterDelegate implements ItemFilter{
  
  private final FilterHolder this$0;
  
  /**
    * Establishes an outer relation, used for later fetching of the internal filter.
    */
  FilterDelegate(FilterHolder this$0){
    this.this$0= this$0;
  }
  
  /**
    * Maps an exclusion match to inclusion.
    */
  public boolean isExcluded(EditorPart item){
    // Inverted: parts the held filter excludes are reported as included. The filter is read on
    // each call, so replacing it takes effect at once.
    return !this$0.filter.isExcluded(item);
  }
  
  /**
    * Redirects call to enclosing delegate.
    */
  public void removeAll(Collection target){
    // Not inverted; passed through as is.
    this$0.filter.removeAll(target);
  }
}
