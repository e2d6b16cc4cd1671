package app.layout;

import app.graph.Edge;
import app.table.DocumentHandle;
import app.util.DataProviderAdapter;

class GuardedEdgeInGraphPredicate extends DataProviderAdapter {
   private final DocumentHandle graph;
   private final EdgeStyleFactory owner;

   GuardedEdgeInGraphPredicate(EdgeStyleFactory owner, DocumentHandle graph) {
      this.owner = owner;
      this.graph = graph;
   }

   /**
    * Non-Edge arguments yield false instead of failing the cast; edges pass only when selected.
    */
   @Override
   public boolean getBool(Object edge) {
      return edge instanceof Edge && this.graph.isSelected((Edge)edge);
   }
}
