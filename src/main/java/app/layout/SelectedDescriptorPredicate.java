/*
 * An edge predicate that fetches the edge's descriptor from a data map and checks whether the
 * descriptor's id appears among the selected ids.
 */
package app.layout;

import app.graph.DataMap;
import app.util.DataProviderAdapter;
import app.view.model.Descriptor;

import java.util.Set;

class SelectedDescriptorPredicate extends DataProviderAdapter {
   private final Set selectedIDs;
   private final DataMap descriptorMap;
   private final EdgeStyleFactory owner;

   SelectedDescriptorPredicate(EdgeStyleFactory owner, Set selectedIDs, DataMap descriptorMap) {
      this.owner = owner;
      this.selectedIDs = selectedIDs;
      this.descriptorMap = descriptorMap;
   }

   @Override
   public boolean getBool(Object edge) {
      // Each edge queried must have a Descriptor entry, because getId is called on the result
      // without a null check.
      Descriptor descriptor = (Descriptor)this.descriptorMap.get(edge);
      Object descriptorId = descriptor.getId();
      // The result depends only on id membership. Two edges sharing a descriptor id always agree.
      return this.selectedIDs.contains(descriptorId);
   }
}
