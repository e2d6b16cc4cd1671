/*
 * Tests edge selection directly against the document. Only the edge itself counts, not its
 * endpoints, and the argument must be an Edge.
 */
package app.layout;

import app.graph.Edge;
import app.table.DocumentHandle;
import app.util.DataProviderAdapter;

class SelectedEdgePredicate extends DataProviderAdapter {
   private final DocumentHandle graph;
   private final PolylineEdgeRouter owner;

   SelectedEdgePredicate(PolylineEdgeRouter owner, DocumentHandle graph) {
      this.owner = owner;
      this.graph = graph;
   }

   @Override
   public boolean getBool(Object edge) {
      return this.graph.isSelected((Edge)edge);
   }
}
