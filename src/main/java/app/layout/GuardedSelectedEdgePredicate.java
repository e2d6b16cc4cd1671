/*
 * A selection test for edges that accepts any object: anything that is not an Edge, null included,
 * yields false instead of failing the cast.
 */
package app.layout;

import app.graph.Edge;
import app.table.DocumentHandle;
import app.util.DataProviderAdapter;

class GuardedSelectedEdgePredicate extends DataProviderAdapter {
   private final DocumentHandle graph;
   private final EdgeStyleFactory owner;

   GuardedSelectedEdgePredicate(EdgeStyleFactory owner, DocumentHandle graph) {
      this.owner = owner;
      this.graph = graph;
   }

   @Override
   public boolean getBool(Object edge) {
      return edge instanceof Edge && this.graph.isSelected((Edge)edge);
   }
}
