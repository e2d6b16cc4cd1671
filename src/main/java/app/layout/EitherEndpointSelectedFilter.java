/*
 * An edge predicate that is true when the document reports the edge's source node or target node
 * as selected.
 */
package app.layout;

import app.graph.Edge;
import app.table.DocumentHandle;
import app.util.DataProviderAdapter;

class EitherEndpointSelectedFilter extends DataProviderAdapter {
   private final DocumentHandle graph;
   private final ChannelEdgeRouter owner;

   EitherEndpointSelectedFilter(ChannelEdgeRouter owner, DocumentHandle graph) {
      this.owner = owner;
      this.graph = graph;
   }

   @Override
   public boolean getBool(Object edge) {
      // Short-circuits: the target's selection is queried only when the source is not selected.
      return this.graph.isSelected(((Edge)edge).source()) || this.graph.isSelected(((Edge)edge).target());
   }
}
