/*
 * Tests node selection directly against the document. Any argument that is not a Node fails the
 * cast.
 */
package app.layout;

import app.graph.Node;
import app.table.DocumentHandle;
import app.util.DataProviderAdapter;

class SelectedNodePredicate extends DataProviderAdapter {
   private final DocumentHandle graph;
   private final PolylineEdgeRouter owner;

   SelectedNodePredicate(PolylineEdgeRouter owner, DocumentHandle graph) {
      this.owner = owner;
      this.graph = graph;
   }

   @Override
   public boolean getBool(Object node) {
      return this.graph.isSelected((Node)node);
   }
}
